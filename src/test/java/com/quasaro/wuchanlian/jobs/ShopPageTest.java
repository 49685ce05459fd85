/*
 * Tests a shop's public page and the goods detail screen as another user sees them. Shops, goods,
 * images and descriptions are created through server fixtures, and list takes the ListView out of
 * a refresh layout. The shop page is reached from the nearby tab and checked for its goods,
 * collecting, dialling and the three map choices. A goods item opened from the home grid is
 * checked for pictures, spec switching, its HTML description, collecting, sharing and buying. The
 * last test covers goods without specs and collecting before signing in.
 */
package com.quasaro.wuchanlian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.xutils.view.MyBanner;
import com.example.xutils.view.refresh.listview.BaseRefreshLayout;
import com.quasaro.wuchanlian.AppTestBase;
import com.quasaro.wuchanlian.Fixtures;
import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.dataclass.GoodsSpecificationsData;
import com.quasaro.wuchanlian.dataclass.ShopData;
import com.quasaro.wuchanlian.view.activity.goods.CommitOrderActivity;
import com.quasaro.wuchanlian.view.activity.goods.GoodsInfoActivity;
import com.quasaro.wuchanlian.view.activity.goods.ShopShowActivity;
import com.quasaro.wuchanlian.view.activity.mine.CollectionGoodsActivity;
import com.quasaro.wuchanlian.view.activity.mine.CollectionShopActivity;
import com.quasaro.wuchanlian.view.activity.welcome.LoginActivity;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** J15 shop page, J16 goods detail. */
public class ShopPageTest extends AppTestBase {

    static ListView list(android.app.Activity activity, int refreshLayout) {
        // The refresh layout wraps the list, so rows are read through getListView.
        return ((BaseRefreshLayout) view(activity, refreshLayout)).getListView();
    }

    @Test
    public void shopPageShowsItsGoodsCollectsAndStartsDialAndMapApps() {
        // Random coordinates, latitude 20 to 40 and longitude 80 to 100, make the nearby tab
        // opened at the same point list this shop at position 1. The same values must reappear in
        // the map URIs.
        double lat = 20 + BrowseTest.RND.nextDouble() * 20, lon = 80 + BrowseTest.RND.nextDouble() * 20;
        Fixtures.User owner = Fixtures.newUser();
        Fixtures.Shop shop = Fixtures.approvedShop(owner, 0, String.valueOf(lat), String.valueOf(lon));
        String p = owner.phone();
        // Names carry the owner's phone so the checks match only goods made in this run.
        for (String name : new String[]{"甲", "乙", "丙"}) Fixtures.goodsWithSpecs(owner, shop.martId(), name + p, "大", "10");
        Fixtures.User other = Fixtures.newUser();
        // Goods of another owner's shop with the same suffix; the exact list text checked below
        // must exclude them.
        Fixtures.goodsWithSpecs(other, Fixtures.approvedShop(other).martId(), "丁" + p, "大", "10");
        Fixtures.loginInApp(Fixtures.newUser());

        View nearby = BrowseTest.nearbyTab(lat, lon);
        ListView shops = ((BaseRefreshLayout) nearby.findViewById(R.id.frag_nearby_refresh_layout)).getListView();
        waitFor("my shop nearest", () -> shops.getCount() > 2 && ((ShopData) shops.getItemAtPosition(1)).getMartId() == shop.martId());
        shops.performItemClick(BrowseTest.row(shops, 1), 1, 0);
        ShopShowActivity page = next(ShopShowActivity.class);
        assertEquals(shop.name(), text(page, R.id.act_shop_show_tv_shop_name));
        assertEquals("测试路1号", text(page, R.id.act_shop_show_tv_shop_address));
        ListView goods = list(page, R.id.act_shop_show_refresh_layout);
        // Goods are listed in reverse creation order, so the last created, 丙, comes first.
        waitFor("shop goods", () -> BrowseTest.listText(goods).equals("丙" + p + "\n乙" + p + "\n甲" + p + "\n"));
        assertEquals(2, goods.getCount());

        click(page, R.id.act_shop_show_img_collect);
        // Collecting must report success, after which this shop is the only entry in the collected
        // shops.
        assertEquals("收藏成功", confirm());
        ListView collected = list(start(CollectionShopActivity.class), R.id.act_collection_shop_refresh_layout);
        waitFor("collected shop", () -> collected.getCount() == 1 && ((ShopData) collected.getItemAtPosition(0)).getMartId() == shop.martId());

        click(page, R.id.act_shop_show_img_phone);
        // getNextStartedActivity consumes the dial intent, so only the map intents remain for the
        // checks below.
        Intent dial = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + owner.phone(), dial.getDataString());
        for (int app : new int[]{R.id.dialog_map_choice_tv_gaode, R.id.dialog_map_choice_tv_baidu, R.id.dialog_map_choice_tv_tengxun}) {
            // Each choice reopens the chooser from the address text, and each choice must close
            // it.
            click(page, R.id.act_shop_show_tv_shop_address);
            Dialog choice = latestDialog();
            assertTrue(choice.isShowing());
            choice.findViewById(app).performClick();
            assertFalse(choice.isShowing());
        }
        // Robolectric returns the most recently started intent first, so these checks run in
        // reverse click order, ending with the first choice, whose URI carries dlat and dlon.
        assertTrue(shadowOf(app()).getNextStartedActivity().getDataString().contains("&tocoord=" + lat + "," + lon));
        assertTrue(shadowOf(app()).getNextStartedActivity().getDataString().startsWith("baidumap://map/direction?origin="));
        assertTrue(shadowOf(app()).getNextStartedActivity().getDataString().startsWith("amapuri://route/plan/?dlat=" + lat + "&dlon=" + lon));
    }

    @Test
    public void goodsDetailShowsPicturesSpecPricesDetailCollectsSharesAndBuys() {
        Fixtures.User owner = Fixtures.newUser();
        int martId = Fixtures.approvedShop(owner).martId();
        String name = "苹果" + owner.phone();
        // Two specs, red at 12.5 and blue at 20; the screen opens with the first one selected.
        int goodId = Fixtures.goodsWithSpecs(owner, martId, name, "红色", "12.5", "蓝色", "20");
        String pic = Fixtures.APP + "files/ad1.png";
        // Both images point to one file, the second told apart by a query suffix so that their
        // order in the banner can be checked.
        Fixtures.call(Fixtures.APP, "goodimage/save", owner.token(), Map.of("goodImages",
                List.of(Map.of("goodId", goodId, "picImg", pic), Map.of("goodId", goodId, "picImg", pic + "?2"))));
        Fixtures.call(Fixtures.APP, "gooddetail/save", owner.token(), Map.of("goodId", goodId, "description", "香甜可口"));
        Fixtures.loginInApp(Fixtures.newUser());

        View home = BrowseTest.homeView();
        ListView grid = ((BaseRefreshLayout) home.findViewById(R.id.frag_home_pager_base_refresh_layout)).getListView();
        waitFor("my goods", () -> BrowseTest.rowWith(grid, name) != null);
        View row = BrowseTest.rowWith(grid, name);
        // A grid row has two item layouts, and the click goes to whichever one shows this name.
        row.findViewById(texts(row.findViewById(R.id.list_home_pager_item_layout_1)).contains(name)
                ? R.id.list_home_pager_item_layout_1 : R.id.list_home_pager_item_layout_2).performClick();
        GoodsInfoActivity info = next(GoodsInfoActivity.class);
        // The delivery text in the shop section shows that the goods' shop has loaded.
        waitFor("shop of the goods", () -> texts(view(info, R.id.act_goods_info_layout_2)).contains("发货"));
        assertEquals(name, text(info, R.id.act_goods_info_tv_title));
        List<View> pictures = ((MyBanner) view(info, R.id.act_goods_info_my_banner)).imageViews;
        // Banner entries 1 and 2 must carry the two image URLs as tags, in the order they were
        // saved.
        assertEquals(List.of(pic, pic + "?2"), List.of(pictures.get(1).getTag(), pictures.get(2).getTag()));
        assertEquals("12.5", text(info, R.id.act_goods_info_tv_price));
        assertEquals("选择\n红色\n", texts(view(info, R.id.act_goods_info_layout_1)));
        // The description reaches the web view through loadData, read back from its shadow.
        assertTrue(shadowOf((WebView) view(info, R.id.act_goods_info_web_view)).getLastLoadData().data.contains("香甜可口"));

        ((LinearLayout) view(info, R.id.act_goods_info_linear_layout_guige)).getChildAt(1).performClick();
        // After the second spec is chosen, its price shows as 20.0, formatted unlike the initial
        // 12.5, and the spec label follows the choice.
        assertEquals("20.0", text(info, R.id.act_goods_info_tv_price));
        assertEquals("选择\n蓝色\n", texts(view(info, R.id.act_goods_info_layout_1)));

        click(info, R.id.act_goods_info_tv_collecct);
        assertEquals("收藏成功", confirm());
        ListView collected = list(start(CollectionGoodsActivity.class), R.id.act_collection_goods_refresh_layout);
        waitFor("collected goods", () -> collected.getCount() == 1 && texts(BrowseTest.row(collected, 0)).contains(name));

        click(info, R.id.act_goods_info_btn_shared);
        // The share dialog is recognised by its friend-share view, since earlier dialogs are also
        // among those shown.
        waitFor("share dialog", () -> latestDialog() != null && latestDialog().isShowing()
                && latestDialog().findViewById(R.id.dialog_shared_tv_wx_friend) != null);
        Dialog share = latestDialog();
        share.findViewById(R.id.dialog_shared_tv_wx_friend).performClick();
        // Picking a share target must close the dialog.
        assertFalse(share.isShowing());

        click(info, R.id.act_goods_info_tv_buy_now);
        Intent buy = next(CommitOrderActivity.class).getIntent();
        // Buying now passes the goods id, the title and the selected spec, here the blue one.
        assertEquals(goodId, buy.getIntExtra("goodsId", 0));
        assertEquals(name, buy.getStringExtra("goodsTitle"));
        assertEquals("蓝色", ((GoodsSpecificationsData) buy.getSerializableExtra("goodsSpecificationsData")).getSpecValue());
    }

    @Test
    public void goodsWithoutSpecsCannotBeBoughtAndCollectingAsksForLogin() {
        Fixtures.User owner = Fixtures.newUser();
        String name = "无规格" + owner.phone();
        // No spec pairs are passed, so this goods has no specs.
        int goodId = Fixtures.goodsWithSpecs(owner, Fixtures.approvedShop(owner).martId(), name);
        // The detail screen is opened straight from a goodsId, and nobody is signed in to the app
        // in this test.
        GoodsInfoActivity info = start(GoodsInfoActivity.class, new Intent(app(), GoodsInfoActivity.class).putExtra("goodsId", goodId));
        waitFor("shop of the goods", () -> texts(view(info, R.id.act_goods_info_layout_2)).contains("发货"));
        assertEquals(name, text(info, R.id.act_goods_info_tv_title));
        click(info, R.id.act_goods_info_tv_buy_now);
        assertEquals("该商品没有规格数据，无法购买", confirm());
        // Buying is refused with a message, and no screen is started.
        assertNull(shadowOf(app()).getNextStartedActivity());
        click(info, R.id.act_goods_info_tv_collecct);
        // Collecting without a signed-in user leads to the login screen.
        next(LoginActivity.class);
    }
}
