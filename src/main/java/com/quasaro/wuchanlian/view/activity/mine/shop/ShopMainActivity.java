/*
 * Shows a shop owner's main screen with balance, shop name and logo, order shortcuts and a list of
 * menu rows built from ShopMainModel. On create, the three background images are sized from the
 * screen width and the rows are added. Each resume asks for account info first, and only when that
 * succeeds asks for the shop info, storing it in mShopData. The rows and the edit button read
 * mShopData. The two callbacks are static, so they are shared by every instance and the most
 * recent assignment wins.
 */
package com.quasaro.wuchanlian.view.activity.mine.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.base.MyActivity;
import com.quasaro.wuchanlian.dataclass.BalanceInfoData;
import com.quasaro.wuchanlian.dataclass.BankCardData;
import com.quasaro.wuchanlian.dataclass.ShopData;
import com.quasaro.wuchanlian.model.MineOrderModel;
import com.quasaro.wuchanlian.model.PublicModel;
import com.quasaro.wuchanlian.model.ShopMainModel;
import com.quasaro.wuchanlian.tools.MyExpandKt;
import com.quasaro.wuchanlian.view.activity.mine.CollectionGoodsActivity;
import com.quasaro.wuchanlian.view.activity.mine.CollectionShopActivity;
import com.quasaro.wuchanlian.view.activity.mine.surplus.MySurplusActivity;
import com.quasaro.wuchanlian.view.activity.mine.surplus.MySurplusDetailedActivity;

import app.base.BaseApplication;
import app.dialog.TitleDialog;
import app.image.ImageLoader;
import app.util.ScreenUtils;
import app.support.StringHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.xutils.x;

import java.util.Objects;

final public class ShopMainActivity extends MyActivity {

    /**
     * Static holder for the start helper and the callback accessors; callers reach them through
     * this field.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Supplies the menu rows (icon and title) that onAddItem turns into views.
     */
    final private ShopMainModel mModel = new ShopMainModel();

    @Override
    public int onGetContentViewLayoutId() {
        return R.layout.activity_shop_main;
    }

    @Override
    public void onInit() {
        // Each image keeps a fixed width-to-height ratio by scaling its height from the screen
        // width with integer division; for a 1080px screen this gives 1080*458/1620 = 305px.
        ViewGroup.LayoutParams headParams = ((ImageView) this.findViewById(R.id.act_shop_main_img_bg_head)).getLayoutParams();
        // the screen width is cached on first use
        if (ScreenUtils.screenWidth <= 0) {
            // Screen width is read from the application's display metrics in pixels and stored in
            // ScreenUtils for later use.
            ScreenUtils.screenWidth = StringHelper.getDisplayMetrics(BaseApplication.Companion, "BaseApplication.instance.resources").widthPixels;
        }
        headParams.height = ScreenUtils.screenWidth * 458 / 1620;
        ViewGroup.LayoutParams footParams = ((ImageView) this.findViewById(R.id.act_shop_main_img_bg_foot)).getLayoutParams();
        if (ScreenUtils.screenWidth <= 0) {
            ScreenUtils.screenWidth = StringHelper.getDisplayMetrics(BaseApplication.Companion, "BaseApplication.instance.resources").widthPixels;
        }
        // Same scaling for the footer image: 1080*736/1620 = 490px on a 1080px screen.
        footParams.height = ScreenUtils.screenWidth * 736 / 1620;
        ViewGroup.LayoutParams secondParams = ((ImageView) this.findViewById(R.id.act_shop_main_img_bg_2)).getLayoutParams();
        if (ScreenUtils.screenWidth <= 0) {
            ScreenUtils.screenWidth = StringHelper.getDisplayMetrics(BaseApplication.Companion, "BaseApplication.instance.resources").widthPixels;
        }
        // The second image uses a 1646 base instead of 1620: 1080*471/1646 = 309px.
        secondParams.height = ScreenUtils.screenWidth * 471 / 1646;
        // Rows are built after the header sizes are set; none of them depend on mShopData at build
        // time.
        onAddItem();
    }

    /**
     * Clears the container first so a repeated call does not duplicate rows, then inflates one row
     * per model item in list order.
     */
    private void onAddItem() {
        ((LinearLayout) this.findViewById(R.id.act_shop_main_linear_layout_item)).removeAllViews();
        int index = 0;
        for (final ShopMainModel.ItemData itemData : mModel.getMListItem()) {
            // Copied into a final local so each click lambda keeps its own row index rather than
            // the changing counter.
            final int position = index;
            final LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.act_shop_main_linear_layout_item);
            // Inflated without a parent, so its layout params come only from the addView call
            // below.
            final View itemView = this.getLayoutInflater().inflate(R.layout.fragment_mine_item, null);
            // The first row gets rounded top corners and the row at index 5 gets rounded bottom
            // corners; every other row is plain white.
            if (position == 0) {
                itemView.setBackgroundResource(R.drawable.white_top_10);
            } else if (position == 5) {
                itemView.setBackgroundResource(R.drawable.white_bottom_10);
            } else {
                itemView.setBackgroundColor(Color.WHITE);
            }
            ((ImageView) itemView.findViewById(R.id.frag_mine_item_img_pic)).setImageResource(itemData.getIcon());
            ((TextView) itemView.findViewById(R.id.frag_mine_item_tv_title)).setText(itemData.getTitle());
            itemView.setOnClickListener((v) -> {
                // Items 1 to 4 need mShopData, which is only set after both account and shop
                // requests in onResume succeed; a tap before that is ignored.
                if (mShopData == null && position >= 1 && position <= 4) {
                    return;
                }
                // The row index alone picks the destination, so reordering the model's list
                // changes where each row leads. Index 0 opens the balance details without needing
                // shop data, and index 5 shows a "not yet available" dialog.
                switch (position) {
                    case 0:
                        MySurplusDetailedActivity.Companion.onStart(this);
                        break;

                    case 1:
                        // Cannot throw here, because the guard above already returned when
                        // mShopData was null for indexes 1 to 4.
                        ShopGoodsListActivity.Companion.onStart(this, Objects.requireNonNull(mShopData));
                        break;

                    case 2:
                        MyCollectionCodeActivity.Companion.onStart(this, mShopData.getMartId(), mShopData.getMartName(), mShopData.getLog());
                        break;

                    case 3:
                        SendRedEnvelopesActivity.Companion.onStart(this, mShopData.getMartId(), mShopData.getMartName(), mShopData.getLog());
                        break;

                    case 4:
                        ShopVolumeOfBusinessActivity.Companion.onStart(this, mShopData.getMartId());
                        break;

                    case 5:
                        TitleDialog.show(TitleDialog.instance, this, null, "暂未开通，敬请期待", false, null, null, 0, 122);
                        break;
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // the density is cached on first use; items are separated by a 1dp top margin
            if (ScreenUtils.density <= 0.0F) {
                ScreenUtils.density = StringHelper.getDisplayMetrics(BaseApplication.Companion, "BaseApplication.instance.resources").density;
            }
            // Converts 1dp to pixels with rounding, e.g. density 2.75 gives (int)(2.75+0.5) = 3px.
            layoutParams.setMargins(0, (int) (1.0F * ScreenUtils.density + 0.5F), 0, 0);
            linearLayout.addView(itemView, layoutParams);
            index++;
        }
    }

    /**
     * Null until a shop info request succeeds; later successful requests replace it. A null result
     * leaves the previous value in place.
     */
    ShopData mShopData;

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so balance and shop details refresh after returning from any
        // screen this one opens.
        PublicModel.INSTANCE.getAccountInfo(ShopMainActivity.this, new Function1() {
            // Generic entry point of the Kotlin function type: it casts the argument and delegates
            // to the typed overload, then returns Unit.
            public Object invoke(Object value) {
                this.invoke((BankCardData) value);
                return Unit.INSTANCE;
            }

            public final void invoke(BankCardData bankCardData) {
                ((TextView) ShopMainActivity.this.findViewById(R.id.act_shop_main_tv_wode_yue))
                        .setText(MyExpandKt.onFormat(bankCardData.getTotalAmount(), 2, false));
                // Nested inside the success callback, so the shop request is only made after the
                // account request succeeds.
                PublicModel.INSTANCE.getUserShopInfo(ShopMainActivity.this, new Function1() {
                    public Object invoke(Object value) {
                        this.invoke((ShopData) value);
                        return Unit.INSTANCE;
                    }

                    public final void invoke(ShopData data) {
                        // A null result returns early, leaving the views and mShopData as they
                        // were.
                        if (data == null) {
                            return;
                        }

                        ShopMainActivity.this.mShopData = data;
                        ShapeableImageView headView = (ShapeableImageView) ShopMainActivity.this.findViewById(R.id.act_shop_main_img_user_head);
                        // Loads the shop logo into the round image with center-crop, showing the
                        // shared placeholder while loading and the error image on failure.
                        x.image().bind(headView, data.getLog(),
                                StringHelper.buildImageOptions(ImageView.ScaleType.CENTER_CROP, ImageLoader.defaultPlaceholder, ImageLoader.defaultErrorImage));
                        ((TextView) ShopMainActivity.this.findViewById(R.id.act_shop_main_tv_user_name))
                                .setText(data.getMartName());
                    }
                }, new Function1() {
                    public Object invoke(Object value) {
                        this.invoke((String) value);
                        return Unit.INSTANCE;
                    }

                    public final void invoke(String msg) {
                        // Failing to load shop info closes the screen.
                        ShopMainActivity.this.finish();
                    }
                });
            }
        }, new Function1() {
            public Object invoke(Object value) {
                this.invoke((String) value);
                return Unit.INSTANCE;
            }

            public final void invoke(String msg) {
                // Failing to load account info closes the screen, and the shop request is never
                // made.
                ShopMainActivity.this.finish();
            }
        });
    }

    @Override
    public void onSetClick() {
        ((MaterialButton) this.findViewById(R.id.act_shop_main_btn_vip_change)).setOnClickListener((v) -> {
            this.finish();
        });
        ((ImageButton) this.findViewById(R.id.act_shop_main_img_btn_update_info)).setOnClickListener((v) -> {
            // The callback is installed just before opening the edit screen. When that screen
            // reports success, it forwards to whatever mCallBackOk holds at that moment, if
            // anything, and then closes this screen.
            AddShopActivity.Companion.setMCallBackOk(() -> {
                Function0<Unit> callBackOk = Companion.getMCallBackOk();
                if (callBackOk != null) {
                    callBackOk.invoke();
                }
                this.finish();
                return Unit.INSTANCE;
            });
            AddShopActivity.Companion.onStart(this, mShopData);
        });
        ((TextView) this.findViewById(R.id.act_shop_main_tv_shoucang_shangpin)).setOnClickListener((v) -> {
            CollectionGoodsActivity.Companion.onStart(this);
        });
        ((TextView) this.findViewById(R.id.act_shop_main_tv_guanzhu_dianpu)).setOnClickListener((v) -> {
            CollectionShopActivity.Companion.onStart(this);
        });
        ((TextView) this.findViewById(R.id.act_shop_main_tv_yue_biaoti)).setOnClickListener((v) -> {
            // Opens the balance screen with a callback that updates this screen's balance text and
            // passes the same data on to the caller's balance callback.
            MySurplusActivity.Companion.onStart(this, new Function1() {
                public Object invoke(Object value) {
                    this.invoke((BalanceInfoData) value);
                    return Unit.INSTANCE;
                }

                public final void invoke(BalanceInfoData data) {
                    ((TextView) ShopMainActivity.this.findViewById(R.id.act_shop_main_tv_wode_yue))
                            .setText(String.valueOf(data.getTotalAmount()));
                    Function1 callBack = mCallBackBalance;
                    if (callBack != null) {
                        callBack.invoke(data);
                    }

                }
            });
        });
        ((TextView) this.findViewById(R.id.act_shop_main_tv_order_daifukuan)).setOnClickListener((v) -> {
            ShopOrderListActivity.Companion.onStart(this, MineOrderModel.MineOrderType.DAIFUKUAN);
        });
        ((TextView) this.findViewById(R.id.act_shop_main_tv_order_daifahuo)).setOnClickListener((v) -> {
            ShopOrderListActivity.Companion.onStart(this, MineOrderModel.MineOrderType.DAIFAHUO);
        });
        ((TextView) this.findViewById(R.id.act_shop_main_tv_order_daishouhuo)).setOnClickListener((v) -> {
            ShopOrderListActivity.Companion.onStart(this, MineOrderModel.MineOrderType.DAISHOUHUO);
        });
        ((TextView) this.findViewById(R.id.act_shop_main_tv_order_daipingjia)).setOnClickListener((v) -> {
            // The pending-review shortcut opens the order list filtered by the received type.
            ShopOrderListActivity.Companion.onStart(this, MineOrderModel.MineOrderType.YISHOUHUO);
        });
        ((TextView) this.findViewById(R.id.act_shop_main_tv_order_tuikuanshouhou)).setOnClickListener((v) -> {
            // Refunds and after-sales are not available yet, so the same dialog is shown.
            TitleDialog.show(TitleDialog.instance, this, null, "暂未开通，敬请期待", false, null, null, 0, 122);
        });
    }

    public static final class Companion {
        private Companion() {
        }

        public final Function0<Unit> getMCallBackOk() {
            // Returns the shared callback, which stays null unless a caller has set it.
            return mCallBackOk;
        }

        public final void setMCallBackOk(Function0<Unit> callBackOk) {
            mCallBackOk = callBackOk;
        }

        /**
         * Stores the caller's balance callback in the static field before starting the screen. A
         * later call replaces it, even if an earlier instance is still open.
         */
        public static void onStart(Activity activity, Function1<? super BalanceInfoData, Unit> callBack) {
            mCallBackBalance = callBack;
            activity.startActivity(new Intent(activity, ShopMainActivity.class));
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Run after a successful shop edit, just before this screen finishes.
     */
    private static Function0<Unit> mCallBackOk;
    /**
     * Set only by Companion.onStart and read when the balance screen reports new data; a null
     * value simply skips forwarding.
     */
    static Function1<? super BalanceInfoData, Unit> mCallBackBalance;
}
