/*
 * Shows one product's page. The goods id arrives as an Intent extra, and onInit starts a chain of
 * four requests where each callback fills its part of the screen and then starts the next: base
 * info, specifications, description, then shop info. GoodsInfoModel holds what the steps share:
 * the shop id from the first step feeds the shop request, and the chosen specification and the
 * shop data feed the buy and shop buttons. The click handlers read that model when tapped, so what
 * they do depends on how far the chain has got. Banner auto-scroll starts after the first step and
 * follows onResume and onStop.
 */
package com.quasaro.wuchanlian.view.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xutils.view.MyBanner;
import com.google.android.material.button.MaterialButton;
import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.base.MyActivity;
import com.quasaro.wuchanlian.dataclass.GoodsSpecificationsData;
import com.quasaro.wuchanlian.dataclass.ShopData;
import com.quasaro.wuchanlian.dialog.DialogShared;
import com.quasaro.wuchanlian.model.GoodsInfoModel;
import com.quasaro.wuchanlian.model.PublicModel;
import com.quasaro.wuchanlian.network.NetworkRequest;

import common.json.util.JsonHelper;
import app.base.BaseApplication;
import app.dialog.TitleDialog;
import app.image.ImageLoader;
import app.util.ScreenUtils;
import app.support.StringHelper;

import kotlin.Unit;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Describe: 商品信息页面
 * */
public final class GoodsInfoActivity
    extends
        MyActivity
{
    /**
     * Shared state for the request chain and the click handlers; it is package-private so that
     * ShopInfoOpenCallback can store shop data in it.
     */
    final GoodsInfoModel mModel=new GoodsInfoModel();

    /**
     * 初始化
     */
    @Override
    public void onInit()
    {
        //设置商品id
        mModel.setMGoodsId(getIntent().getIntExtra("goodsId",-1));
        //调整高度
        ViewGroup.LayoutParams layoutParams= ((MyBanner)findViewById(R.id.act_goods_info_my_banner)).getLayoutParams();
        //屏幕宽度尚未缓存时先读取一次
        if(ScreenUtils.screenWidth<=0)
        {
            // Caches the width in pixels from the application's display metrics, so later reads of
            // ScreenUtils.screenWidth reuse it.
            ScreenUtils.screenWidth=StringHelper.getDisplayMetrics(BaseApplication.Companion,"BaseApplication.instance.resources").widthPixels;
        }
        // The banner height is set to the screen width in pixels, e.g. a 1080 px wide screen gives
        // a 1080 px tall banner.
        layoutParams.height=ScreenUtils.screenWidth;

        //设置其他布局参数
        View layout4=findViewById(R.id.act_goods_info_layout_4);
        ((TextView)layout4.findViewById(R.id.layout_goods_info_parameter_item_tv_title)).setText("保障");
        ((TextView)layout4.findViewById(R.id.layout_goods_info_parameter_item_tv_content)).setText("所有商品均为正品，拒绝假货");

        // Layouts 4 and 5 get fixed text here because no request supplies it; layouts 1 to 3 are
        // filled by the request callbacks.
        View layout5=findViewById(R.id.act_goods_info_layout_5);
        ((TextView)layout5.findViewById(R.id.layout_goods_info_parameter_item_tv_title)).setText("参数");
        ((TextView)layout5.findViewById(R.id.layout_goods_info_parameter_item_tv_content)).setText("品牌 适用年龄");

        //获取商品基本信息
        getGoodsInfo();
    }

    //********************************************************************************************************************************************************************************************************************************
    //                                                                                                         获取界面显示数据
    //********************************************************************************************************************************************************************************************************************************
    /**
     * 获取商品信息
     * 整体n层递进去获取数据
     */
    private void getGoodsInfo()
    {
        // Step one. The callback receives the pictures, shop id, name and a shipping value, fills
        // the banner, the title and layout 3 (a shipping value of 0 shows free shipping, any other
        // value shows not free), then calls getGoodsSpecifications. The next step starts only from
        // inside this callback, so if it is never called the rest of the page stays empty. A
        // missing goodsId extra was stored as -1 and is sent as it is.
        mModel.getGoodsBaseInfo(this, mModel.getMGoodsId(), (ArrayList<MyBanner.BannerData> listPic, Integer shopId, String goodsName, Integer shippingAddress) ->
        {
            //设置商店id
            mModel.setMGoodsShopId(shopId);
            //设置商品图片
            MyBanner banner=(MyBanner)findViewById(R.id.act_goods_info_my_banner);
            MyBanner.setData(banner, GoodsInfoActivity.this, listPic, null, 1, 0L, 20);
            //开始轮播
            ((MyBanner)findViewById(R.id.act_goods_info_my_banner)).startAutoScroll();
            //商品名称
            ((TextView)findViewById(R.id.act_goods_info_tv_title)).setText(goodsName);
            //快递
            View layout3=findViewById(R.id.act_goods_info_layout_3);
            ((TextView)layout3.findViewById(R.id.layout_goods_info_parameter_item_tv_title)).setText("快递");
            ((TextView)layout3.findViewById(R.id.layout_goods_info_parameter_item_tv_content)).setText(shippingAddress==0?"快递：包邮":"快递：不包邮");

            //获取下一层数据
            getGoodsSpecifications();
            // Returning Unit satisfies the Kotlin function type that the model's callback
            // parameter uses.
            return Unit.INSTANCE;
        });
    }

    /**
     * 获取商品规格
     */
    private void getGoodsSpecifications()
    {
        //当前选中的规格下标
        int[] choiceItem={0};
        // Step two. choiceItem is a one-element array because lambdas may only capture effectively
        // final locals; the array lets every thumbnail's listener read and update the same
        // selected index.
        mModel.getGoodsSpecifications(this,mModel.getMGoodsId(),() ->
        {
            // With no specifications, the thumbnails, price and selection text are left unchanged,
            // yet the chain still goes on to the details; the buy button later checks this same
            // list.
            if(!mModel.getMListSpecifications().isEmpty())
            {
                //清空已有的规格视图
                ((LinearLayout)findViewById(R.id.act_goods_info_linear_layout_guige)).removeAllViews();
                // index follows the child position in the container, which the click handler
                // relies on when it calls getChildAt.
                int index=0;
                for (GoodsSpecificationsData item:mModel.getMListSpecifications())
                {
                    LinearLayout layout=(LinearLayout)findViewById(R.id.act_goods_info_linear_layout_guige);
                    ImageView imageView = new ImageView(GoodsInfoActivity.this);
                    imageView.setPadding(ScreenUtils.dp2px(1f),ScreenUtils.dp2px(1f),ScreenUtils.dp2px(1f),ScreenUtils.dp2px(1f));
                    String specImage=item.getSpecImage();
                    ImageView.ScaleType scaleType=ImageView.ScaleType.CENTER_CROP;
                    // Loads the spec image center-cropped, with the default placeholder and error
                    // images.
                    StringHelper.getImageManager(imageView,"imageView",specImage,"picPath",scaleType,"scaleType")
                            .bind(imageView,specImage,StringHelper.buildImageOptions(scaleType,ImageLoader.defaultPlaceholder,ImageLoader.defaultErrorImage));
                    // A fixed copy of index for the listener to capture, since index itself keeps
                    // changing.
                    int finalI = index;
                    // On this first pass only item 0 matches, so it starts framed and becomes the
                    // spec the buy button sends.
                    if(index==choiceItem[0])
                    {
                        mModel.setMGoodsSpecificationsData(item);
                        imageView.setBackgroundResource(R.drawable.green_frame);
                    }
                    else
                    {
                        // Color 0 is transparent, so this leaves the thumbnail without a frame.
                        imageView.setBackgroundColor(0);
                    }
                    // On tap: clear the frame on the previously chosen child, record this index,
                    // frame this child, show its price and spec value in layout 1, and store it as
                    // the chosen spec. E.g. tapping the third thumbnail while the first is chosen
                    // moves the frame from child 0 to child 2.
                    imageView.setOnClickListener(v ->
                    {
                        ((LinearLayout)findViewById(R.id.act_goods_info_linear_layout_guige)).getChildAt(choiceItem[0]).setBackgroundColor(0);
                        choiceItem[0]=finalI;
                        ((LinearLayout)findViewById(R.id.act_goods_info_linear_layout_guige)).getChildAt(choiceItem[0]).setBackgroundResource(R.drawable.green_frame);
                        ((TextView)findViewById(R.id.act_goods_info_tv_price)).setText(String.valueOf(item.getPreferentialPrice()));
                        mModel.setMGoodsSpecificationsData(item);
                        View layout1 = findViewById(R.id.act_goods_info_layout_1);
                        ((TextView) layout1.findViewById(R.id.layout_goods_info_parameter_item_tv_title)).setText("选择");
                        ((TextView) layout1.findViewById(R.id.layout_goods_info_parameter_item_tv_content)).setText(item.getSpecValue());
                    });
                    // Each thumbnail is a square of 57.14 dp with a right margin of 11.04 dp,
                    // converted to pixels.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(57.14f), ScreenUtils.dp2px(57.14f));
                    layoutParams.setMargins(0, 0, ScreenUtils.dp2px(11.04f), 0);
                    layout.addView(imageView, layoutParams);
                    index++;
                }
                //设置价格和界面参数
                ((TextView)findViewById(R.id.act_goods_info_tv_price)).setText(String.valueOf(mModel.getMListSpecifications().get(choiceItem[0]).getPreferentialPrice()));
                // The initial price and selection text come from item 0, the same item the loop
                // framed.
                View layout1 = findViewById(R.id.act_goods_info_layout_1);
                ((TextView) layout1.findViewById(R.id.layout_goods_info_parameter_item_tv_title)).setText("选择");
                ((TextView) layout1.findViewById(R.id.layout_goods_info_parameter_item_tv_content)).setText(mModel.getMListSpecifications().get(choiceItem[0]).getSpecValue());
            }
            // Called outside the if, so the details still load when there are no specifications.
            getGoodsDetails();
            return Unit.INSTANCE;
        });
    }


    /**
     * 获取商品详情
     * */
    private void getGoodsDetails()
    {
        // Step three: the description string is loaded into the WebView as the page content, then
        // the shop info is requested.
        mModel.getGoodsDetails(this,mModel.getMGoodsId(), (String description) ->
        {
            ((WebView)findViewById(R.id.act_goods_info_web_view)).loadData(description,null,null);
            getShopBaseInfo();
            return Unit.INSTANCE;
        });
    }

    /**
    * 获取商店基本信息
     * */
    private void getShopBaseInfo()
    {
        // Last step: uses the shop id saved in step one and keeps the ShopData in the model, so
        // the shop and buy buttons can use it without another request.
        PublicModel.INSTANCE.getShopInfo(this, mModel.getMGoodsShopId(), (ShopData shopData) ->
        {
            mModel.setMShopData(shopData);
            View layout2=findViewById(R.id.act_goods_info_layout_2);
            ((TextView)layout2.findViewById(R.id.layout_goods_info_parameter_item_tv_title)).setText("发货");
            ((TextView)layout2.findViewById(R.id.layout_goods_info_parameter_item_tv_content)).setText(shopData.getProvince()+" "+shopData.getCity());
            return Unit.INSTANCE;
        });
    }
    //********************************************************************************************************************************************************************************************************************************
    //                                                                                                         网络请求,获取数据
    //********************************************************************************************************************************************************************************************************************************
    /**
     * 获取我的邀请码
     * 点击分享时进行数据请求
     */
    private void getMyInvitationCode()
    {
        // Requested again on each share tap; the callback reads userNum from the data object of
        // the response and passes it to the share dialog.
        NetworkRequest.INSTANCE.getMyInvitationCode(this, null, (JSONObject json, String msg) ->
        {
            DialogShared.INSTANCE.onShow(GoodsInfoActivity.this, JsonHelper.getString(JsonHelper.getJSONObject(json, "data"), "userNum"));
            return Unit.INSTANCE;
        });
    }
    //********************************************************************************************************************************************************************************************************************************
    //                                                                                                         生命周期与点击事件
    //********************************************************************************************************************************************************************************************************************************
    @Override
    public int onGetContentViewLayoutId()
    {
        // Returns the layout whose views this class looks up by id.
        return R.layout.activity_goods_info;
    }

    /**
     * The handlers read mModel when tapped, not when set, so each sees whatever the request chain
     * has stored by then.
     */
    @Override
    public void onSetClick()
    {
        //返回
        ((MaterialButton)findViewById(R.id.act_goods_info_btn_back)).setOnClickListener(v->finish());
        //分享
        ((MaterialButton)findViewById(R.id.act_goods_info_btn_shared)).setOnClickListener(v->getMyInvitationCode());
        //暂未开通的功能
        ((TextView)findViewById(R.id.act_goods_info_tv_shared)).setOnClickListener(v->TitleDialog.show(TitleDialog.instance, this, null, "暂未开通，敬请期待", false, null, null, 0, 122));
        //店铺
        ((TextView)findViewById(R.id.act_goods_info_tv_shop)).setOnClickListener(v->
        {
            // Shop data is still null while the last chain step has not finished; it is fetched
            // now, and ShopInfoOpenCallback stores it and opens the shop page.
            if(mModel.getMShopData()==null)
            {
                PublicModel.INSTANCE.getShopInfo(this, mModel.getMGoodsShopId(), new ShopInfoOpenCallback(this));
                return;
            }
            ShopShowActivity.Companion.onStart(GoodsInfoActivity.this,mModel.getMShopData());
        });
        //收藏
        ((TextView)findViewById(R.id.act_goods_info_tv_collecct)).setOnClickListener(v->
                PublicModel.INSTANCE.onCollectGoods(this, mModel.getMGoodsId(), new CollectGoodsMsgCallback(this)));
        //立即购买
        ((TextView)findViewById(R.id.act_goods_info_tv_buy_now)).setOnClickListener(v->
        {
            //规格为空 意味着不能购买
            if(mModel.getMListSpecifications().isEmpty())
            {
                // An empty list also covers taps made before the specifications have loaded.
                TitleDialog.show(TitleDialog.instance, GoodsInfoActivity.this, null, "该商品没有规格数据，无法购买", false, null, null, 0, 122);
                return;
            }

            // Without shop data the tap is ignored, because the order page needs values from
            // ShopData.
            if(mModel.getMShopData()==null)
            {
                return;
            }

            // Passes the shop id, two ShopData fields, the goods id, the title shown on screen and
            // the chosen spec, which is item 0 unless the user tapped another.
            CommitOrderActivity.Companion.onStart(this,mModel.getMGoodsShopId(),mModel.getMShopData().getLog(),mModel.getMShopData().getMartName(), mModel.getMGoodsId(), ((TextView)findViewById(R.id.act_goods_info_tv_title)).getText().toString(), mModel.getMGoodsSpecificationsData());
        });
    }

    /**
     * Restarts auto-scroll whenever the page comes back to the foreground; it pairs with the stop
     * in onStop.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        ((MyBanner)findViewById(R.id.act_goods_info_my_banner)).startAutoScroll();
    }

    /**
     * Stops auto-scroll while the page is not visible.
     */
    @Override
    public void onStop()
    {
        super.onStop();
        ((MyBanner)findViewById(R.id.act_goods_info_my_banner)).stopAutoScroll();
    }
    public static final Companion Companion=new Companion();
    public static final class Companion
    {
        private Companion()
        {
        }

        /**
         * Opens this page for a goods id; onInit reads it back, with -1 as the default when the
         * extra is missing.
         */
        public static void onStart(Activity activity, int goodsId)
        {
            Intent intent=new Intent(activity, GoodsInfoActivity.class);
            intent.putExtra("goodsId", goodsId);
            activity.startActivity(intent);
        }
    }
}
