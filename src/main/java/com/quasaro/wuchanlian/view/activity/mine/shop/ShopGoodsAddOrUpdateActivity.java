/*
 * Runs a form screen that adds a new goods item to a shop or updates an existing one, keeping
 * every form value in one GoodsAddOrUpdateData owned by mModel. onInit reads the optional shopData
 * and goodsData extras, loads an existing item when goodsData is present, and picks add or update
 * mode from whether goodId is blank. The handlers bound in onSetClick edit the shared data or open
 * sub-screens, whose results return through onActivityResult. A cover image passes through a
 * camera permission check, PhotoPicker, compression, upload and PicUrlCallback. onSetOkClick
 * checks the fields in a fixed order and then saves or updates.
 */
package com.quasaro.wuchanlian.view.activity.mine.shop;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;
import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.base.MyActivity;
import com.quasaro.wuchanlian.dataclass.GoodsAddOrUpdateData;
import com.quasaro.wuchanlian.dataclass.GoodsData;
import com.quasaro.wuchanlian.dataclass.ShopData;
import com.quasaro.wuchanlian.model.ShopGoodsAddOrUpdateModel;
import com.quasaro.wuchanlian.view.layout.MyNavigation;

import app.support.StringHelper;
import app.base.BaseApplication;
import app.dialog.PhotoPicker;
import app.dialog.TitleDialog;
import app.image.ImageLoader;
import app.util.DrawableHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class ShopGoodsAddOrUpdateActivity extends MyActivity {

    public static final Companion Companion = new Companion(null);

    /**
     * Owns the form data that every handler reads and writes through getMGoodsAddOrUpdateData. It
     * is package-visible so the callback classes in this package can reach it.
     */
    final ShopGoodsAddOrUpdateModel mModel = new ShopGoodsAddOrUpdateModel();

    /**
     * Dispatches results by request code. Code 0 is read as a category choice, matching the 0 that
     * onGoodsTypeClick passes to GoodsTypeChoiceActivity. Code 1 is read as description text,
     * matching the 1 that onGoodsContentClick passes. Codes 1000, 1001 and 1002 go to PhotoPicker,
     * and any other code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled or failed result leaves the form untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The checks are nested so that only 1000, 1001 and 1002 fall through to the photo
        // handling below, while code 1 returns inside its own branch.
        if (requestCode != 0) {
            if (requestCode != 1) {
                if (requestCode != 1000 && requestCode != 1001 && requestCode != 1002) {
                    return;
                }
            } else if (intent == null) {
                // A null intent on code 1 leaves the stored description unchanged.
                return;
            } else {
                // When an intent is present but has no "content" extra, the description is cleared
                // to an empty string rather than kept.
                GoodsAddOrUpdateData mGoodsAddOrUpdateData = this.mModel.getMGoodsAddOrUpdateData();
                String stringExtra = intent.getStringExtra("content");
                if (stringExtra == null) {
                    stringExtra = "";
                }
                mGoodsAddOrUpdateData.setIntroduce(stringExtra);
                return;
            }

            // Processes the chosen image in the background, then uploads it as the cover
            final class PathCallback extends Lambda implements Function1 {
                public PathCallback() {
                    super(1);
                }

                @Override
                public Object invoke(Object obj) {
                    invoke((String) obj);
                    return Unit.INSTANCE;
                }

                public final void invoke(String path) {
                    UploadPicCallback callback = new UploadPicCallback(ShopGoodsAddOrUpdateActivity.this);
                    // PhotoPicker.compressTask is a static field shared by all picks. A task from
                    // an earlier pick that is still running is cancelled and the field cleared
                    // before the new task starts, and the new task is then stored so the next pick
                    // can cancel it in turn.
                    AsyncTask task = PhotoPicker.compressTask;
                    if (task != null && !task.isCancelled()) {
                        AsyncTask runningTask = PhotoPicker.compressTask;
                        if (runningTask != null) {
                            runningTask.cancel(true);
                        }
                    }
                    PhotoPicker.compressTask = null;
                    // 6144 is passed through to CompressTask unchanged. When the task finishes,
                    // callback uploads the processed file.
                    PhotoPicker.CompressTask imageTask = new PhotoPicker.CompressTask(ShopGoodsAddOrUpdateActivity.this, path, 6144, callback);
                    PhotoPicker.compressTask = imageTask;
                    // THREAD_POOL_EXECUTOR lets the compression run alongside other AsyncTasks
                    // instead of queuing on the serial default executor.
                    imageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                }
            }
            // Hands the request code and intent to PhotoPicker, which is given PathCallback to
            // receive the picked image's path.
            PhotoPicker.handleResultDefault(PhotoPicker.instance, this, null, requestCode, intent, new PathCallback(), 0, 0, 96);
            return;
        }
        // Code 0: a null intent leaves the category unchanged. Otherwise a missing "id" defaults
        // to 0, which onSetOkClick treats as no category, and each missing name extra is stored as
        // an empty string.
        if (intent != null) {
            this.mModel.getMGoodsAddOrUpdateData().setCategoryId(intent.getIntExtra("id", 0));
            GoodsAddOrUpdateData mGoodsAddOrUpdateData2 = this.mModel.getMGoodsAddOrUpdateData();
            String stringExtra2 = intent.getStringExtra("type3");
            // defaultValue is the empty fallback for type3 and type2, then is overwritten by type1
            // when present. For type1 "A", the channel name becomes "A", and for a missing type1
            // it stays empty.
            String defaultValue = "";
            if (stringExtra2 == null) {
                stringExtra2 = defaultValue;
            }
            mGoodsAddOrUpdateData2.setCategoryName(stringExtra2);
            GoodsAddOrUpdateData mGoodsAddOrUpdateData3 = this.mModel.getMGoodsAddOrUpdateData();
            String stringExtra3 = intent.getStringExtra("type2");
            if (stringExtra3 == null) {
                stringExtra3 = defaultValue;
            }
            mGoodsAddOrUpdateData3.setCategoryParentName(stringExtra3);
            GoodsAddOrUpdateData mGoodsAddOrUpdateData4 = this.mModel.getMGoodsAddOrUpdateData();
            String stringExtra4 = intent.getStringExtra("type1");
            if (stringExtra4 != null) {
                defaultValue = stringExtra4;
            }
            mGoodsAddOrUpdateData4.setChannelName(defaultValue);
            // The label joins the three raw extras with hyphens in channel, parent, category
            // order, so "A", "B", "C" shows as "A-B-C".
            TextView textView = (TextView) findViewById(R.id.at_shop_goods_add_or_update_tv_goods_type);
            textView.setText(intent.getStringExtra("type1") + "-" + intent.getStringExtra("type2") + "-"
                    + intent.getStringExtra("type3"));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0, the code that onFengMianPicClick passes to requestPermissions, is
        // handled here.
        if (requestCode != 0) {
            return;
        }
        // The picker dialog or the toast appears once per result entry, and only one permission is
        // requested.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                PhotoPicker.showChoiceDialog(PhotoPicker.instance, this, null, 0, 6);
            } else {
                Toast.makeText(BaseApplication.Companion.getInstance(), "请打开摄像头权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public int onGetContentViewLayoutId() {
        return R.layout.activity_shop_goods_add_or_update;
    }

    /**
     * Seeds the form from the launch extras, then sets the title and button text for add or update
     * mode, then resets the optional views.
     */
    @Override
    public void onInit() {
        ShopData shopData;
        GoodsData goodsData;
        // The instanceof checks turn a missing or differently typed extra into null. An absent
        // shopData leaves the channel and mart ids unset, and an absent goodsData means a new item
        // is being added.
        Object serializableExtra = getIntent().getSerializableExtra("shopData");
        if (serializableExtra instanceof ShopData) {
            shopData = (ShopData) serializableExtra;
        } else {
            shopData = null;
        }
        if (shopData != null) {
            this.mModel.getMGoodsAddOrUpdateData().setChannelId(shopData.getChannelId());
            // The mart id is kept as a string, so 42 is stored as "42".
            this.mModel.getMGoodsAddOrUpdateData().setMartId(String.valueOf(shopData.getMartId()));
        }
        Object serializableExtra2 = getIntent().getSerializableExtra("goodsData");
        if (serializableExtra2 instanceof GoodsData) {
            goodsData = (GoodsData) serializableExtra2;
        } else {
            goodsData = null;
        }
        if (goodsData != null) {
            // goodId must be set before the blank check below, because that check chooses between
            // add and update mode. The later handlers also test it before opening sub-screens.
            this.mModel.getMGoodsAddOrUpdateData().setGoodId(String.valueOf(goodsData.getGoodsId()));

            // Fills the form with the loaded goods details
            final class GoodsLoadedCallback extends Lambda implements Function0 {
                public GoodsLoadedCallback() {
                    super(0);
                }

                @Override
                public Object invoke() {
                    invokeVoid();
                    return Unit.INSTANCE;
                }

                /**
                 * Copies the data object into the form after getGoodsInfo. Numbers are shown
                 * through String.valueOf, so a max price of 12.0 appears as "12.0".
                 */
                public final void invokeVoid() {
                    ((EditText) findViewById(R.id.at_shop_goods_add_or_update_edt_goods_title))
                            .setText(mModel.getMGoodsAddOrUpdateData().getGoodName());
                    ((EditText) findViewById(R.id.at_shop_goods_add_or_update_edt_goods_price))
                            .setText(String.valueOf(mModel.getMGoodsAddOrUpdateData().getMaxPrice()));
                    ((TextView) findViewById(R.id.at_shop_goods_add_or_update_tv_goods_type))
                            .setText(mModel.getMGoodsAddOrUpdateData().getChannelName() + "-"
                            + mModel.getMGoodsAddOrUpdateData().getCategoryParentName() + "-"
                            + mModel.getMGoodsAddOrUpdateData().getCategoryName());
                    ((EditText) findViewById(R.id.at_shop_goods_add_or_update_edt_sock))
                            .setText(String.valueOf(mModel.getMGoodsAddOrUpdateData().getStock()));
                    ((EditText) findViewById(R.id.at_shop_goods_add_or_update_edt_yongjin))
                            .setText(String.valueOf(mModel.getMGoodsAddOrUpdateData().getSharePercent()));
                    onSetFengMianPic(mModel.getMGoodsAddOrUpdateData().getPicImg());
                    // A shipping fee of exactly 0 is the free-shipping state: that option gets the
                    // checked icon, and the fee field and its label are hidden. Any other value
                    // checks the paid option and shows the fee. This mirrors onBaoYouClick and
                    // onBuBaoYouClick but keeps the fee as loaded instead of writing a new value.
                    if (mModel.getMGoodsAddOrUpdateData().getShippingFee() == 0.0f) {
                        DrawableHelper drawableHelper = DrawableHelper.INSTANCE;
                        DrawableHelper.setCompoundDrawable(drawableHelper, ShopGoodsAddOrUpdateActivity.this,
                                (TextView) findViewById(R.id.at_shop_goods_add_or_update_tv_baoyou),
                                R.mipmap.em_cb_chick, 0, 0, null, 48);
                        DrawableHelper.setCompoundDrawable(drawableHelper, ShopGoodsAddOrUpdateActivity.this,
                                (TextView) findViewById(R.id.at_shop_goods_add_or_update_tv_bu_baoyou),
                                R.mipmap.em_cb_unchick, 0, 0, null, 48);
                        ((EditText) findViewById(R.id.at_shop_goods_add_or_update_edt_youfei)).setVisibility(View.GONE);
                        ((TextView) findViewById(R.id.textVie12)).setVisibility(View.GONE);
                    } else {
                        DrawableHelper drawableHelper = DrawableHelper.INSTANCE;
                        DrawableHelper.setCompoundDrawable(drawableHelper, ShopGoodsAddOrUpdateActivity.this,
                                (TextView) findViewById(R.id.at_shop_goods_add_or_update_tv_baoyou),
                                R.mipmap.em_cb_unchick, 0, 0, null, 48);
                        DrawableHelper.setCompoundDrawable(drawableHelper, ShopGoodsAddOrUpdateActivity.this,
                                (TextView) findViewById(R.id.at_shop_goods_add_or_update_tv_bu_baoyou),
                                R.mipmap.em_cb_chick, 0, 0, null, 48);
                        ((EditText) findViewById(R.id.at_shop_goods_add_or_update_edt_youfei)).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.textVie12)).setVisibility(View.VISIBLE);
                        ((EditText) findViewById(R.id.at_shop_goods_add_or_update_edt_youfei))
                                .setText(String.valueOf(mModel.getMGoodsAddOrUpdateData().getShippingFee()));
                    }
                }
            }
            // The id is passed as the int from GoodsData, while the data object keeps the string
            // form set above.
            this.mModel.getGoodsInfo(this, goodsData.getGoodsId(), new GoodsLoadedCallback());
        }
        // A blank goodId means add mode, with an upload title and a submit button. A goodId set
        // from goodsData means update mode, with an update title and an update button.
        if (StringsKt.isBlank(this.mModel.getMGoodsAddOrUpdateData().getGoodId())) {
            ((MyNavigation) findViewById(R.id.act_layout_my_navigation)).setTitle("上传商品");
            MaterialButton materialButton = (MaterialButton) findViewById(R.id.act_shop_goods_add_or_update_tv_set_ok);
            materialButton.setText("提交");
        } else {
            ((MyNavigation) findViewById(R.id.act_layout_my_navigation)).setTitle("更新商品");
            MaterialButton materialButton2 = (MaterialButton) findViewById(R.id.act_shop_goods_add_or_update_tv_set_ok);
            materialButton2.setText("更新");
        }
        // The cover delete icon, the shipping fee field and its label start hidden.
        // onSetFengMianPic shows the icon once a cover exists, and the paid-shipping branches show
        // the fee views.
        ImageView imageView = (ImageView) findViewById(R.id.act_shop_goods_add_or_update_img_fengmian_pic_delete);
        imageView.setVisibility(View.GONE);
        EditText editText = (EditText) findViewById(R.id.at_shop_goods_add_or_update_edt_youfei);
        editText.setVisibility(View.GONE);
        TextView textView = (TextView) findViewById(R.id.textVie12);
        textView.setVisibility(View.GONE);
    }

    /**
     * Binds each control to a static handler that receives this activity explicitly. The handlers
     * share state only through mModel and the views.
     */
    @Override
    public void onSetClick() {
        ((TextView) findViewById(R.id.act_shop_goods_add_or_update_tv_goods_params)).setOnClickListener(view -> onGoodsParamsClick(this, view));
        ((TextView) findViewById(R.id.act_shop_goods_add_or_update_tv_goods_content)).setOnClickListener(view -> onGoodsContentClick(this, view));
        ((TextView) findViewById(R.id.act_shop_goods_add_or_update_tv_goods_pic)).setOnClickListener(view -> onGoodsPicClick(this, view));
        ((TextView) findViewById(R.id.at_shop_goods_add_or_update_tv_goods_type)).setOnClickListener(view -> onGoodsTypeClick(this, view));
        ((ImageView) findViewById(R.id.act_shop_goods_add_or_update_img_fengmian_pic)).setOnClickListener(view -> onFengMianPicClick(this, view));
        ((TextView) findViewById(R.id.at_shop_goods_add_or_update_tv_baoyou)).setOnClickListener(view -> onBaoYouClick(this, view));
        ((TextView) findViewById(R.id.at_shop_goods_add_or_update_tv_bu_baoyou)).setOnClickListener(view -> onBuBaoYouClick(this, view));
        ((TextView) findViewById(R.id.at_shop_goods_add_or_update_tv_guige)).setOnClickListener(view -> onGuiGeClick(this, view));
        ((MaterialButton) findViewById(R.id.act_shop_goods_add_or_update_tv_set_ok)).setOnClickListener(view -> onSetOkClick(this, view));
    }

    /**
     * The parameter, description, picture and spec sub-screens all need an existing goods id. Each
     * handler therefore shows a dialog asking for the goods to be submitted first while goodId is
     * blank.
     */
    private static final void onGoodsParamsClick(ShopGoodsAddOrUpdateActivity shopGoodsAddOrUpdateActivity, View view) {
        String goodId = shopGoodsAddOrUpdateActivity.mModel.getMGoodsAddOrUpdateData().getGoodId();
        if (StringsKt.isBlank(goodId)) {
            TitleDialog.show(TitleDialog.instance, shopGoodsAddOrUpdateActivity, null, "请先提交商品信息", false, null, null, 0, 122);
        } else {
            ShopGoodsAddParamsActivity.Companion.onStart(shopGoodsAddOrUpdateActivity, goodId);
        }
    }

    private static final void onGoodsContentClick(ShopGoodsAddOrUpdateActivity shopGoodsAddOrUpdateActivity, View view) {
        if (StringsKt.isBlank(shopGoodsAddOrUpdateActivity.mModel.getMGoodsAddOrUpdateData().getGoodId())) {
            TitleDialog.show(TitleDialog.instance, shopGoodsAddOrUpdateActivity, null, "请先提交商品信息", false, null, null, 0, 122);
        } else {
            // Passes the whole shared data object and the 1 under which onActivityResult writes
            // the returned description.
            ShopGoodsAddContentActivity.Companion.onStart(shopGoodsAddOrUpdateActivity, shopGoodsAddOrUpdateActivity.mModel.getMGoodsAddOrUpdateData(), 1);
        }
    }

    private static final void onGoodsPicClick(ShopGoodsAddOrUpdateActivity shopGoodsAddOrUpdateActivity, View view) {
        if (StringsKt.isBlank(shopGoodsAddOrUpdateActivity.mModel.getMGoodsAddOrUpdateData().getGoodId())) {
            TitleDialog.show(TitleDialog.instance, shopGoodsAddOrUpdateActivity, null, "请先提交商品信息", false, null, null, 0, 122);
            return;
        }
        // The refresh callback is set on the static companion before the screen starts, so it is
        // already in place when that screen invokes it to reload the goods.
        ShopGoodsAddPicActivity.Companion companion = ShopGoodsAddPicActivity.Companion;
        companion.setOnPicUpdateCallBack(new GoodsInfoRefreshAction(shopGoodsAddOrUpdateActivity));
        companion.onStart(shopGoodsAddOrUpdateActivity, shopGoodsAddOrUpdateActivity.mModel.getMGoodsAddOrUpdateData(), shopGoodsAddOrUpdateActivity.mModel.getMListPic());
    }

    private static final void onGoodsTypeClick(ShopGoodsAddOrUpdateActivity shopGoodsAddOrUpdateActivity, View view) {
        // Passes 0, the code under which onActivityResult reads the chosen category.
        GoodsTypeChoiceActivity.Companion.onStart(shopGoodsAddOrUpdateActivity, 0);
    }

    /**
     * Before API 23 the camera permission is granted at install, so the picker dialog opens at
     * once. On 23 and up, a missing camera permission triggers a request, and the dialog opens from
     * onRequestPermissionsResult.
     */
    private static final void onFengMianPicClick(ShopGoodsAddOrUpdateActivity shopGoodsAddOrUpdateActivity, View view) {
        int sdkInt = Build.VERSION.SDK_INT;
        int hasPermission;
        if (sdkInt >= 23) {
            int checkSelfPermission = shopGoodsAddOrUpdateActivity.checkSelfPermission("android.permission.CAMERA");
            // hasPermission starts at 1 and drops to 0 when a request is made, so the dialog then
            // waits for onRequestPermissionsResult instead of opening now.
            hasPermission = 1;
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                if (sdkInt >= 23 && shopGoodsAddOrUpdateActivity.checkSelfPermission("android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                    // Request code 0 is the code that onRequestPermissionsResult accepts.
                    shopGoodsAddOrUpdateActivity.requestPermissions(new String[]{"android.permission.CAMERA"}, 0);
                }
                hasPermission = 0;
            }
        } else {
            hasPermission = 1;
        }
        if (hasPermission != 0) {
            PhotoPicker.showChoiceDialog(PhotoPicker.instance, shopGoodsAddOrUpdateActivity, null, 0, 6);
        }
    }

    /**
     * Selects free shipping: it moves the checked icon to this option, hides the fee field and its
     * label, and stores 0.0, which onSetOkClick and GoodsLoadedCallback read as free.
     */
    private static final void onBaoYouClick(ShopGoodsAddOrUpdateActivity shopGoodsAddOrUpdateActivity, View view) {
        DrawableHelper drawableHelper = DrawableHelper.INSTANCE;
        TextView textView = (TextView) shopGoodsAddOrUpdateActivity.findViewById(R.id.at_shop_goods_add_or_update_tv_baoyou);
        DrawableHelper.setCompoundDrawable(drawableHelper, shopGoodsAddOrUpdateActivity, textView, R.mipmap.em_cb_chick, 0, 0, null, 48);
        TextView textView2 = (TextView) shopGoodsAddOrUpdateActivity.findViewById(R.id.at_shop_goods_add_or_update_tv_bu_baoyou);
        DrawableHelper.setCompoundDrawable(drawableHelper, shopGoodsAddOrUpdateActivity, textView2, R.mipmap.em_cb_unchick, 0, 0, null, 48);
        EditText editText = (EditText) shopGoodsAddOrUpdateActivity.findViewById(R.id.at_shop_goods_add_or_update_edt_youfei);
        editText.setVisibility(View.GONE);
        TextView textView3 = (TextView) shopGoodsAddOrUpdateActivity.findViewById(R.id.textVie12);
        textView3.setVisibility(View.GONE);
        shopGoodsAddOrUpdateActivity.mModel.getMGoodsAddOrUpdateData().setShippingFee(0.0f);
    }

    /**
     * Selects paid shipping. The stored 1.0 only marks the fee as non-zero so that onSetOkClick
     * demands a fee; on submit it is replaced by the parsed field value, so "8.5" becomes 8.5.
     */
    private static final void onBuBaoYouClick(ShopGoodsAddOrUpdateActivity shopGoodsAddOrUpdateActivity, View view) {
        DrawableHelper drawableHelper = DrawableHelper.INSTANCE;
        TextView textView = (TextView) shopGoodsAddOrUpdateActivity.findViewById(R.id.at_shop_goods_add_or_update_tv_baoyou);
        DrawableHelper.setCompoundDrawable(drawableHelper, shopGoodsAddOrUpdateActivity, textView, R.mipmap.em_cb_unchick, 0, 0, null, 48);
        TextView textView2 = (TextView) shopGoodsAddOrUpdateActivity.findViewById(R.id.at_shop_goods_add_or_update_tv_bu_baoyou);
        DrawableHelper.setCompoundDrawable(drawableHelper, shopGoodsAddOrUpdateActivity, textView2, R.mipmap.em_cb_chick, 0, 0, null, 48);
        EditText editText = (EditText) shopGoodsAddOrUpdateActivity.findViewById(R.id.at_shop_goods_add_or_update_edt_youfei);
        editText.setVisibility(View.VISIBLE);
        TextView textView3 = (TextView) shopGoodsAddOrUpdateActivity.findViewById(R.id.textVie12);
        textView3.setVisibility(View.VISIBLE);
        shopGoodsAddOrUpdateActivity.mModel.getMGoodsAddOrUpdateData().setShippingFee(1.0f);
    }

    /**
     * After the goodId check, this fetches the spec list through the model, and GuiGeCallback then
     * opens the spec screen with that list.
     */
    private static final void onGuiGeClick(ShopGoodsAddOrUpdateActivity shopGoodsAddOrUpdateActivity, View view) {
        if (StringsKt.isBlank(shopGoodsAddOrUpdateActivity.mModel.getMGoodsAddOrUpdateData().getGoodId())) {
            TitleDialog.show(TitleDialog.instance, shopGoodsAddOrUpdateActivity, null, "请先上传商品", false, null, null, 0, 122);
            return;
        }
        shopGoodsAddOrUpdateActivity.mModel.getGuiGeList(shopGoodsAddOrUpdateActivity, new GuiGeCallback(shopGoodsAddOrUpdateActivity));
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with a dialog: name,
     * price, category, stock, cover, share percentage, then the shipping fee when not free. Each
     * value is written to the shared data as soon as it passes, so a later failure leaves the
     * earlier fields already updated in the model.
     */
    private static final void onSetOkClick(ShopGoodsAddOrUpdateActivity shopGoodsAddOrUpdateActivity, View view) {
        Editable text = ((EditText) shopGoodsAddOrUpdateActivity.findViewById(R.id.at_shop_goods_add_or_update_edt_goods_title)).getText();
        if (StringsKt.isBlank(text)) {
            TitleDialog.show(TitleDialog.instance, shopGoodsAddOrUpdateActivity, null, "请输入商品名称", false, null, null, 0, 122);
            return;
        }
        shopGoodsAddOrUpdateActivity.mModel.getMGoodsAddOrUpdateData().setGoodName(((EditText) shopGoodsAddOrUpdateActivity.findViewById(R.id.at_shop_goods_add_or_update_edt_goods_title)).getText().toString());
        Editable text2 = ((EditText) shopGoodsAddOrUpdateActivity.findViewById(R.id.at_shop_goods_add_or_update_edt_goods_price)).getText();
        if (StringsKt.isBlank(text2)) {
            TitleDialog.show(TitleDialog.instance, shopGoodsAddOrUpdateActivity, null, "请输入商品价格", false, null, null, 0, 122);
            return;
        }
        String priceText = ((EditText) shopGoodsAddOrUpdateActivity.findViewById(R.id.at_shop_goods_add_or_update_edt_goods_price)).getText().toString();
        Double price = StringsKt.toDoubleOrNull(priceText);
        if (price == null) {
            TitleDialog.show(TitleDialog.instance, shopGoodsAddOrUpdateActivity, null, "输入商品价格不正确", false, null, null, 0, 122);
            return;
        }
        shopGoodsAddOrUpdateActivity.mModel.getMGoodsAddOrUpdateData().setMaxPrice(Double.parseDouble(((EditText) shopGoodsAddOrUpdateActivity.findViewById(R.id.at_shop_goods_add_or_update_edt_goods_price)).getText().toString()));
        shopGoodsAddOrUpdateActivity.mModel.getMGoodsAddOrUpdateData().setMinPrice(Double.parseDouble(((EditText) shopGoodsAddOrUpdateActivity.findViewById(R.id.at_shop_goods_add_or_update_edt_goods_price)).getText().toString()));
        // A categoryId of 0 means no category. onActivityResult also stores 0 when a category
        // result lacks an id.
        if (shopGoodsAddOrUpdateActivity.mModel.getMGoodsAddOrUpdateData().getCategoryId() == 0) {
            TitleDialog.show(TitleDialog.instance, shopGoodsAddOrUpdateActivity, null, "请选额商品分类", false, null, null, 0, 122);
            return;
        }
        Editable text3 = ((EditText) shopGoodsAddOrUpdateActivity.findViewById(R.id.at_shop_goods_add_or_update_edt_sock)).getText();
        // A blank stock and one that is no integer, such as "3.5", are refused alike.
        if (StringsKt.toIntOrNull(text3.toString()) == null) {
            TitleDialog.show(TitleDialog.instance, shopGoodsAddOrUpdateActivity, null, "请输入商品库存", false, null, null, 0, 122);
            return;
        }
        shopGoodsAddOrUpdateActivity.mModel.getMGoodsAddOrUpdateData().setStock(Integer.parseInt(((EditText) shopGoodsAddOrUpdateActivity.findViewById(R.id.at_shop_goods_add_or_update_edt_sock)).getText().toString()));
        // picImg is filled by PicUrlCallback after an upload or by loaded goods data, and it is
        // cleared by the delete icon.
        if (StringsKt.isBlank(shopGoodsAddOrUpdateActivity.mModel.getMGoodsAddOrUpdateData().getPicImg())) {
            TitleDialog.show(TitleDialog.instance, shopGoodsAddOrUpdateActivity, null, "请选择商品封面", false, null, null, 0, 122);
            return;
        }
        String shareText = ((EditText) shopGoodsAddOrUpdateActivity.findViewById(R.id.at_shop_goods_add_or_update_edt_yongjin)).getText().toString();
        // The share percentage must parse as a number and be at least 1. "0.5" is refused with the
        // minimum-1% dialog, while "5" is stored as the string "5.0" built from the float.
        if (StringsKt.toDoubleOrNull(shareText) == null) {
            TitleDialog.show(TitleDialog.instance, shopGoodsAddOrUpdateActivity, null, "请输入分享佣金", false, null, null, 0, 122);
        } else if (Float.parseFloat(((EditText) shopGoodsAddOrUpdateActivity.findViewById(R.id.at_shop_goods_add_or_update_edt_yongjin)).getText().toString()) < 1.0f) {
            TitleDialog.show(TitleDialog.instance, shopGoodsAddOrUpdateActivity, null, "佣金最低为1%", false, null, null, 0, 122);
        } else {
            shopGoodsAddOrUpdateActivity.mModel.getMGoodsAddOrUpdateData().setSharePercent(String.valueOf(Float.parseFloat(((EditText) shopGoodsAddOrUpdateActivity.findViewById(R.id.at_shop_goods_add_or_update_edt_yongjin)).getText().toString())));
            // For paid shipping the fee field must be non-blank and numeric, and its value then
            // replaces the 1.0 marker. A typed "0" stores 0.0, which is read as free shipping from
            // then on.
            if (!(shopGoodsAddOrUpdateActivity.mModel.getMGoodsAddOrUpdateData().getShippingFee() == 0.0f)) {
                Editable text4 = ((EditText) shopGoodsAddOrUpdateActivity.findViewById(R.id.at_shop_goods_add_or_update_edt_youfei)).getText();
                if (StringsKt.isBlank(text4)) {
                    TitleDialog.show(TitleDialog.instance, shopGoodsAddOrUpdateActivity, null, "请输入邮费", false, null, null, 0, 122);
                    return;
                }
                String feeText = ((EditText) shopGoodsAddOrUpdateActivity.findViewById(R.id.at_shop_goods_add_or_update_edt_youfei)).getText().toString();
                if (StringsKt.toDoubleOrNull(feeText) == null) {
                    TitleDialog.show(TitleDialog.instance, shopGoodsAddOrUpdateActivity, null, "请输入邮费", false, null, null, 0, 122);
                    return;
                }
                shopGoodsAddOrUpdateActivity.mModel.getMGoodsAddOrUpdateData().setShippingFee(Float.parseFloat(((EditText) shopGoodsAddOrUpdateActivity.findViewById(R.id.at_shop_goods_add_or_update_edt_youfei)).getText().toString()));
            }
            // A blank goodId means a new item, so the model saves it; otherwise the model updates
            // the existing one. Both calls pass no-op completion callbacks.
            if (StringsKt.isBlank(shopGoodsAddOrUpdateActivity.mModel.getMGoodsAddOrUpdateData().getGoodId())) {
                shopGoodsAddOrUpdateActivity.mModel.onSaveGoodsInfo(shopGoodsAddOrUpdateActivity, SaveDoneAction.INSTANCE);
            } else {
                shopGoodsAddOrUpdateActivity.mModel.onUpdateGoodsInfo(shopGoodsAddOrUpdateActivity, UpdateDoneAction.INSTANCE);
            }
        }
    }

    /**
     * Clears the stored cover so that onSetOkClick asks for one again, hides the delete icon, and
     * restores the add-image placeholder.
     */
    private static final void onFengMianPicDeleteClick(ShopGoodsAddOrUpdateActivity shopGoodsAddOrUpdateActivity, ImageView deleteView, View view) {
        shopGoodsAddOrUpdateActivity.mModel.getMGoodsAddOrUpdateData().setPicImg("");
        deleteView.setVisibility(View.GONE);
        ((ImageView) shopGoodsAddOrUpdateActivity.findViewById(R.id.act_shop_goods_add_or_update_img_fengmian_pic)).setImageResource(R.mipmap.ic_addimage);
    }

    /**
     * A non-blank path or URL is shown as the cover, with the delete icon made visible and bound
     * to clear it; a blank value resets to the empty state. It is called after an upload and after
     * goods data loads, and it rebinds the click listener on each call.
     */
    final void onSetFengMianPic(String picPath) {
        if (!StringsKt.isBlank(picPath)) {
            ImageView imageView = (ImageView) findViewById(R.id.act_shop_goods_add_or_update_img_fengmian_pic_delete);
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(view -> onFengMianPicDeleteClick(this, imageView, view));
            ImageView imageView2 = (ImageView) findViewById(R.id.act_shop_goods_add_or_update_img_fengmian_pic);
            // Default placeholder, error image and scale type of the image loader
            int placeholder = (0x1c & 4) != 0 ? ImageLoader.defaultPlaceholder : 0;
            // The mask 0x1c is 28, binary 11100, so the tests against 4, 8 and 16 all pass and all
            // three defaults are used, including CENTER_CROP.
            int errorImage = (8 & 0x1c) != 0 ? ImageLoader.defaultErrorImage : 0;
            ImageView.ScaleType scaleType = (0x1c & 0x10) != 0 ? ImageView.ScaleType.CENTER_CROP : null;
            StringHelper.getImageManager(imageView2, "imageView", picPath, "picPath", scaleType, "scaleType")
                    .bind(imageView2, picPath, StringHelper.buildImageOptions(scaleType, placeholder, errorImage));
            return;
        }
        ImageView imageView3 = (ImageView) findViewById(R.id.act_shop_goods_add_or_update_img_fengmian_pic_delete);
        imageView3.setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.act_shop_goods_add_or_update_img_fengmian_pic)).setImageResource(R.mipmap.ic_addimage);
    }

    /**
     * Starts this screen with both extras attached. Passing null goodsData opens it to add a new
     * item, and passing an existing GoodsData opens it to edit that item.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * The static Companion field is built through this marker-taking constructor, which only
         * delegates to the private one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public static void onStart(Activity activity, ShopData shopData, GoodsData goodsData) {
            Intent intent = new Intent(activity, ShopGoodsAddOrUpdateActivity.class);
            intent.putExtra("shopData", shopData);
            intent.putExtra("goodsData", goodsData);
            activity.startActivity(intent);
        }
    }
}
