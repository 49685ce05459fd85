/*
 * Tests browsing: the home tab, the nearby tab with a set device location, search and its sort
 * orders, the category screen, channel goods with tabs and a popup, and the shops of one channel.
 * Data comes from Fixtures, and names carry the owner's phone so each test can find its own goods
 * among all the others. Helpers turn lists into newline-joined text (listText, gridText, titles,
 * texts) and build row views straight from adapters (row, rowWith), so the checks are string
 * comparisons. pull fakes a finger drag on a refresh layout, and nearbyTab sets the last known
 * location before MainActivity starts.
 */
package com.quasaro.wuchanlian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xutils.view.refresh.listview.BaseRefreshLayout;
import com.google.gson.JsonArray;
import com.quasaro.wuchanlian.AppTestBase;
import com.quasaro.wuchanlian.Fixtures;
import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.dataclass.GoodsTypeData;
import com.quasaro.wuchanlian.dataclass.ShopData;
import com.quasaro.wuchanlian.view.activity.MainActivity;
import com.quasaro.wuchanlian.view.activity.goods.ClassificationGoodsListActivity;
import com.quasaro.wuchanlian.view.activity.goods.ClassificationListActivity;
import com.quasaro.wuchanlian.view.activity.goods.GoodsInfoActivity;
import com.quasaro.wuchanlian.view.activity.goods.GoodsListActivity;
import com.quasaro.wuchanlian.view.activity.goods.SearchActivity;
import com.quasaro.wuchanlian.view.activity.goods.SearchGoodsActivity;
import com.quasaro.wuchanlian.view.activity.goods.ShopShowActivity;
import com.quasaro.wuchanlian.view.activity.shop.show.ShopShowListActivity;

import org.junit.Test;

import java.security.SecureRandom;
import java.util.Map;

/** J9 home tab, J10 nearby tab, J11 search, J12 categories, J13 channel goods, J14 shops of a channel. */
public class BrowseTest extends AppTestBase {
    /**
     * The nearby tests pick a random point with latitude 20–40 and longitude 80–100, so shops
     * created around other points are unlikely to rank nearer.
     */
    static final SecureRandom RND = new SecureRandom();

    @Test
    public void homeTabShowsBannerShopsChannelsGoodsRefreshesAndOpensScreens() {
        Fixtures.User owner = Fixtures.newUser();
        Fixtures.Shop shop = Fixtures.approvedShop(owner);
        // Four more approved shops are created; the header's shop strip is then expected to hold
        // exactly four entries.
        for (int i = 0; i < 4; i++) Fixtures.approvedShop(Fixtures.newUser());
        String a = "苹果" + owner.phone(), b = "梨" + owner.phone();
        Fixtures.goodsWithSpecs(owner, shop.martId(), a, "大", "10");
        Fixtures.goodsWithSpecs(owner, shop.martId(), b, "大", "12");

        MainActivity main = start(MainActivity.class);
        // Entry 0 of the model's fragment array is the home tab; entry 1 is used below as the
        // nearby tab.
        View frag = main.getMModel().getMAryFrag()[0].requireView();
        ListView list = ((BaseRefreshLayout) frag.findViewById(R.id.frag_home_pager_base_refresh_layout)).getListView();
        waitFor("home goods", () -> rowWith(list, b) != null);
        assertEquals(View.VISIBLE, frag.findViewById(R.id.list_home_page_head_my_banner).getVisibility());
        assertEquals(4, ((ViewGroup) frag.findViewById(R.id.list_home_page_head_linear_shop)).getChildCount());
        View row = rowWith(list, b);
        // The row holding b must show its second cell, that is, the two-column row is filled in on
        // the right.
        assertEquals(View.VISIBLE, row.findViewById(R.id.list_home_pager_item_layout_2).getVisibility());

        String c = "桃" + owner.phone();
        Fixtures.goodsWithSpecs(owner, shop.martId(), c, "大", "9");
        // A 500-pixel pull down refreshes the list, after which the goods c created just now must
        // show.
        pull(frag.findViewById(R.id.frag_home_pager_base_refresh_layout), 500);
        waitFor("refreshed goods", () -> rowWith(list, c) != null);

        // Clicks the first cell of the row built before the refresh, which opens
        // GoodsInfoActivity.
        row.findViewById(R.id.list_home_pager_item_layout_1).performClick();
        next(GoodsInfoActivity.class);
        ((ViewGroup) frag.findViewById(R.id.list_home_page_head_linear_shop)).getChildAt(0).performClick();
        next(ShopShowActivity.class);
        frag.findViewById(R.id.list_home_pager_head_tv_sannong).performClick();
        assertEquals("三农产品", ((GoodsTypeData) next(ClassificationGoodsListActivity.class)
                .getIntent().getSerializableExtra("goodsTypeData")).getName());
        frag.findViewById(R.id.list_home_pager_head_tv_more_type).performClick();
        next(ClassificationListActivity.class);
        frag.findViewById(R.id.list_home_page_head_btn_more_shop).performClick();
        // The more-shops button switches to the nearby tab instead of opening a new activity.
        waitFor("nearby tab", () -> main.getMModel().getMAryFrag()[1].isVisible());
    }

    /** Opens the Nearby tab of a fresh MainActivity, the host's location being lat/lon. */
    static View nearbyTab(double lat, double lon) {
        // Location permissions are granted and a GPS fix is set as the last known location before
        // MainActivity starts.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        MainActivity main = start(MainActivity.class);
        ((ViewGroup) view(main, R.id.act_main_layout_bottom_navigation)).getChildAt(1).performClick();
        waitFor("nearby tab", () -> main.getMModel().getMAryFrag()[1].isVisible());
        return main.getMModel().getMAryFrag()[1].requireView();
    }

    @Test
    public void nearbyTabListsShopChannelsShopsByDistanceAndRecommendedShops() {
        // Shops are placed 0.001 and 0.02 degrees of latitude north of the user. That comes to
        // about 111 m and 2.22 km, matching the distance texts asserted below.
        double lat = 20 + RND.nextDouble() * 20, lon = 80 + RND.nextDouble() * 20;
        String far = Fixtures.approvedShop(Fixtures.newUser(), 0, String.valueOf(lat + 0.02), String.valueOf(lon)).name();
        String near = Fixtures.approvedShop(Fixtures.newUser(), 0, String.valueOf(lat + 0.001), String.valueOf(lon)).name();
        View frag = nearbyTab(lat, lon);
        ListView list = ((BaseRefreshLayout) frag.findViewById(R.id.frag_nearby_refresh_layout)).getListView();
        // Positions 1 and 2 hold the nearest shops; the wait only ends when near is at position 1.
        waitFor("nearby shops", () -> list.getCount() > 3 && near.equals(((ShopData) list.getItemAtPosition(1)).getMartName()));
        assertEquals(far, ((ShopData) list.getItemAtPosition(2)).getMartName());
        assertEquals(near + "\n测试路1号\n111.0m\n", texts(row(list, 1)));
        assertEquals(far + "\n测试路1号\n2.22km\n", texts(row(list, 2)));
        GridView channels = frag.findViewById(R.id.layout_nearby_list_grid_view);
        assertEquals("餐饮美食\n酒店住宿\n休闲娱乐\n生活服务\n", gridText(channels));

        frag.findViewById(R.id.layout_nearby_list_tv_recommend).performClick();
        // The recommended list is read from the API. The screen must show two more items than it
        // returns, with its first shop at position 1.
        JsonArray recommended = Fixtures.call(Fixtures.APP, "admart/excellent/list?page=1&limit=10", "", null).getAsJsonArray("data");
        waitFor("recommended shops", () -> list.getCount() == recommended.size() + 2
                && ((ShopData) list.getItemAtPosition(1)).getMartId() == recommended.get(0).getAsJsonObject().get("martId").getAsInt());
        frag.findViewById(R.id.layout_nearby_list_tv_nearby).performClick();
        waitFor("nearby again", () -> list.getCount() > 3 && near.equals(((ShopData) list.getItemAtPosition(1)).getMartName()));
        // Tapping the near shop opens ShopShowActivity, which carries that shop in its shopData
        // extra.
        list.performItemClick(row(list, 1), 1, 0);
        assertEquals(near, ((ShopData) next(ShopShowActivity.class).getIntent().getSerializableExtra("shopData")).getMartName());
    }

    @Test
    public void withoutALocationNearbyAsksForItWhileRecommendedStillLists() {
        Fixtures.approvedShop(Fixtures.newUser());
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = start(MainActivity.class);
        ((ViewGroup) view(main, R.id.act_main_layout_bottom_navigation)).getChildAt(1).performClick();
        waitFor("nearby tab", () -> main.getMModel().getMAryFrag()[1].isVisible());
        View frag = main.getMModel().getMAryFrag()[1].requireView();
        ListView list = ((BaseRefreshLayout) frag.findViewById(R.id.frag_nearby_refresh_layout)).getListView();
        View hint = frag.findViewById(R.id.layout_nearby_list_tv_location);
        waitFor("location hint", () -> hint.getVisibility() == View.VISIBLE);
        settle();
        assertEquals(2, list.getCount());
        frag.findViewById(R.id.layout_nearby_list_tv_recommend).performClick();
        waitFor("recommended shops", () -> list.getCount() > 2);
        assertEquals(View.GONE, hint.getVisibility());
    }

    @Test
    public void shopsOfAChannelListOnlyThatChannel() {
        double lat = 20 + RND.nextDouble() * 20, lon = 80 + RND.nextDouble() * 20;
        String hotel = Fixtures.approvedShop(Fixtures.newUser(), 1, String.valueOf(lat), String.valueOf(lon)).name();
        String hotel2 = Fixtures.approvedShop(Fixtures.newUser(), 1, String.valueOf(lat + 0.01), String.valueOf(lon)).name();
        String food = Fixtures.approvedShop(Fixtures.newUser(), 0, String.valueOf(lat), String.valueOf(lon)).name();
        View frag = nearbyTab(lat, lon);
        GridView channels = frag.findViewById(R.id.layout_nearby_list_grid_view);
        waitFor("shop channels", () -> channels.getCount() == 4);
        channels.performItemClick(channels.getAdapter().getView(1, null, channels), 1, 0);
        ShopShowListActivity shops = next(ShopShowListActivity.class);
        ListView list = ((BaseRefreshLayout) view(shops, R.id.act_shop_show_list_refresh_layout)).getListView();
        waitFor("hotel shops", () -> list.getCount() > 1 && hotel2.equals(((ShopData) list.getItemAtPosition(1)).getMartName()));
        assertEquals(hotel, ((ShopData) list.getItemAtPosition(0)).getMartName());
        // The navigation bar shows the channel name; the back label is removed before comparing.
        assertEquals("酒店住宿\n", texts(view(shops, R.id.act_layout_my_navigation)).replace("返回\n", ""));
        for (int i = 0; i < list.getCount(); i++) assertNotEquals(food, ((ShopData) list.getItemAtPosition(i)).getMartName());
    }

    /** The home tab of a fresh MainActivity once its data (channels, shops, then goods) has come. */
    static View homeView() {
        // The wait ends once the list holds more than two items, the point at which the goods rows
        // have arrived.
        View home = start(MainActivity.class).getMModel().getMAryFrag()[0].requireView();
        ListView list = ((BaseRefreshLayout) home.findViewById(R.id.frag_home_pager_base_refresh_layout)).getListView();
        waitFor("home data", () -> list.getCount() > 2);
        return home;
    }

    /** Opens the home tab and taps a channel shortcut once the channels have come. */
    static ClassificationGoodsListActivity homeChannel(int shortcut) {
        homeView().findViewById(shortcut).performClick();
        return next(ClassificationGoodsListActivity.class);
    }

    @Test
    public void searchShowsTypedWordsGoodsInDefaultSalesAndPriceOrder() {
        Fixtures.User owner = Fixtures.newUser();
        int martId = Fixtures.approvedShop(owner).martId();
        String k = "搜" + owner.phone();
        int sold = Fixtures.goodsWithSpecs(owner, martId, k + "甲", "大", "30");
        Fixtures.goodsWithSpecs(owner, martId, k + "乙", "大", "10");
        Fixtures.goodsWithSpecs(owner, martId, k + "丙", "大", "20");
        Fixtures.goodsWithSpecs(owner, martId, "别的" + owner.phone(), "大", "5");
        Fixtures.paidOrder(Fixtures.newUser(), sold, "大", 1);

        MainActivity main = start(MainActivity.class);
        main.getMModel().getMAryFrag()[0].requireView().findViewById(R.id.frag_home_pager_tv_search).performClick();
        SearchActivity search = next(SearchActivity.class);
        type(search, R.id.act_search_edt_search, k);
        click(search, R.id.act_search_tv_search);
        SearchGoodsActivity goods = next(SearchGoodsActivity.class);
        assertTrue(texts(view(goods, R.id.act_layout_my_navigation)).contains(k));
        ListView list = ((BaseRefreshLayout) view(goods, R.id.act_search_goods_refresh_layout)).getListView();
        waitFor("default order", () -> listText(list).equals(order(k, "丙", "乙", "甲")));
        click(goods, R.id.act_search_goods_tv_sales_volume);
        waitFor("sales order", () -> listText(list).equals(order(k, "甲", "丙", "乙")));
        click(goods, R.id.act_search_goods_tv_price);
        waitFor("price order", () -> listText(list).equals(order(k, "乙", "丙", "甲")));
    }

    /** Whether the lines hold the names in this order (other lines may come between). */
    static boolean inOrder(String lines, String... names) {
        // A newline is put before lines so the first line can match too, and each search starts
        // from where the previous name was found. For example, with lines "x\na\nb\n", the names
        // a, b give true and b, a give false.
        int at = 0;
        for (String n : names) {
            at = ("\n" + lines).indexOf("\n" + n + "\n", at);
            if (at < 0) return false;
        }
        return true;
    }

    static String order(String k, String... names) {
        // Builds the exact text that listText returns for these names: one k-prefixed name per
        // line.
        StringBuilder out = new StringBuilder();
        for (String n : names) out.append(k).append(n).append('\n');
        return out.toString();
    }

    /** The goods names the two-column list shows, one per line, in order. */
    static String listText(ListView list) {
        StringBuilder out = new StringBuilder();
        // Header and footer rows are skipped. Each data row has two cells, and a hidden cell (for
        // example the right cell of the last row when the count is odd) adds no line.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            View row = row(list, i);
            for (int cell : new int[]{R.id.list_classification_goods_item_layout_1, R.id.list_classification_goods_item_layout_2})
                if (row.findViewById(cell).getVisibility() == View.VISIBLE)
                    out.append(((TextView) row.findViewById(cell).findViewById(R.id.list_classification_goods_item_child_tv_title)).getText()).append('\n');
        }
        return out.toString();
    }

    static String titles(ViewGroup right) {
        // Each child of the right panel is one first-level category, and its title is read.
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < right.getChildCount(); i++)
            out.append(((TextView) right.getChildAt(i).findViewById(R.id.scroll_classification_list_right_tv_title)).getText()).append('\n');
        return out.toString();
    }

    static String gridText(AbsListView grid) {
        StringBuilder out = new StringBuilder();
        // Builds a fresh view for every position, so items that are not laid out are read too.
        for (int i = 0; i < grid.getCount(); i++) out.append(texts(grid.getAdapter().getView(i, null, grid)));
        return out.toString();
    }

    /** The goods of the owner's shop, moved to the second-level category of the channel at the index path. */
    static String goodsIn(Fixtures.User owner, int martId, String name, int channel, int first, int second) {
        // The goods is first created in the default way. It is then moved, through
        // goodPublish/update, to the category found by indexing the channel list, that channel's
        // category list, and its secondCategory list.
        int goodId = Fixtures.goodsWithSpecs(owner, martId, name, "大", "10");
        int channelId = Fixtures.call(Fixtures.APP, "channel/list", "", null).getAsJsonArray("data").get(channel).getAsJsonObject().get("channelId").getAsInt();
        int categoryId = Fixtures.call(Fixtures.APP, "category/list?channelId=" + channelId, "", null).getAsJsonArray("data").get(first).getAsJsonObject()
                .getAsJsonArray("secondCategory").get(second).getAsJsonObject().get("categoryId").getAsInt();
        Fixtures.call(Fixtures.APP, "goodPublish/update", owner.token(), Map.of("goodId", goodId, "goodName", name, "categoryId", categoryId));
        return name;
    }

    @Test
    public void categoriesShowChannelsLeftCategoriesRightAndOpenTheirGoods() {
        Fixtures.User owner = Fixtures.newUser();
        int martId = Fixtures.approvedShop(owner).martId();
        String cake = goodsIn(owner, martId, "糕" + owner.phone(), 1, 0, 0), cake2 = goodsIn(owner, martId, "饼" + owner.phone(), 1, 0, 0);
        String tea = goodsIn(owner, martId, "茶" + owner.phone(), 1, 1, 0);
        homeView().findViewById(R.id.list_home_pager_head_tv_more_type).performClick();
        ClassificationListActivity categories = next(ClassificationListActivity.class);
        ListView left = view(categories, R.id.act_classification_list_list_view);
        // The left list shows four channels, and the first channel's categories are shown before
        // anything is tapped.
        assertEquals("三农产品\n餐饮美食\n休闲娱乐\n酒店旅游\n", gridText(left));
        ViewGroup right = view(categories, R.id.act_classification_list_layout_content);
        waitFor("categories of 三农产品", () -> titles(right).equals("生鲜果蔬\n粮油副食\n"));
        assertEquals("新鲜水果\n时令蔬菜\n", gridText(right.getChildAt(0).findViewById(R.id.scroll_classification_list_right_my_grid_view)));
        // Tapping channel 1 replaces the right panel. Tapping the first item of its first category
        // opens the goods list, which must show cake2 before cake and leave out tea from the other
        // category.
        left.performItemClick(left.getAdapter().getView(1, null, left), 1, 1);
        waitFor("categories of 餐饮美食", () -> titles(right).equals("特色小吃\n茶饮\n"));
        GridView snacks = right.getChildAt(0).findViewById(R.id.scroll_classification_list_right_my_grid_view);
        assertEquals("糕点\n卤味\n", gridText(snacks));
        snacks.performItemClick(snacks.getAdapter().getView(0, null, snacks), 0, 0);
        GoodsListActivity goods = next(GoodsListActivity.class);
        ListView list = ((BaseRefreshLayout) view(goods, R.id.act_goods_list_refresh_layout)).getListView();
        waitFor("goods of 糕点", () -> inOrder(listText(list), cake2, cake));
        assertFalse(listText(list).contains(tea));
    }

    @Test
    public void channelGoodsFollowTheCategoryPopupAndTabs() {
        Fixtures.User owner = Fixtures.newUser();
        int martId = Fixtures.approvedShop(owner).martId();
        String fruit = goodsIn(owner, martId, "果" + owner.phone(), 0, 0, 0), fruit2 = goodsIn(owner, martId, "橙" + owner.phone(), 0, 0, 0);
        String rice = goodsIn(owner, martId, "米" + owner.phone(), 0, 1, 0);
        ClassificationGoodsListActivity channel = homeChannel(R.id.list_home_pager_head_tv_sannong);
        // The first child of the horizontal scroll view is the row that holds the tab views.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) view(channel, R.id.act_classification_goods_list_my_horizontal_scrollview_table)).getChildAt(0);
        waitFor("tabs of 生鲜果蔬", () -> texts(tabs).equals("新鲜水果\n时令蔬菜\n"));
        assertEquals("三农产品\n生鲜果蔬\n返回\n", texts(view(channel, R.id.act_layout_my_navigation)));
        ListView list = ((BaseRefreshLayout) view(channel, R.id.act_classification_goods_list_refresh_layout)).getListView();
        tabs.getChildAt(0).performClick();
        waitFor("goods of 新鲜水果", () -> inOrder(listText(list), fruit2, fruit));
        assertFalse(listText(list).contains(rice));

        ViewGroup nav = view(channel, R.id.act_layout_my_navigation);
        // Child 1 of the navigation bar opens a popup of categories. Picking the second category
        // swaps the tabs, and its first tab shows only rice.
        nav.getChildAt(1).performClick();
        ViewGroup popup = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_popup_window_linear_layout);
        assertEquals("生鲜果蔬\n粮油副食\n", texts(popup));
        popup.getChildAt(1).performClick();
        assertEquals("大米面粉\n食用油\n", texts(tabs));
        tabs.getChildAt(0).performClick();
        waitFor("goods of 大米面粉", () -> inOrder(listText(list), rice));
        assertFalse(listText(list).contains(fruit));
    }

    /** The goods-grid row that shows the text, or null. */
    static View rowWith(ListView list, String text) {
        // The scan skips header and footer rows and returns the first row whose text contains the
        // given text.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            View row = row(list, i);
            if (texts(row).contains(text)) return row;
        }
        return null;
    }

    /** A finger's pull down (dy > 0) or up (dy < 0) on a refresh layout, after a tap as a user's first touch. */
    static void pull(View layout, float dy) {
        // Touch actions 0, 1 and 2 are MotionEvent's DOWN, UP and MOVE. First a down and up make a
        // tap, then a down, a 10-pixel move in the pull direction, a move to the full distance,
        // and an up. A pull down starts at y 10, a pull up at y 600.
        long t = android.os.SystemClock.uptimeMillis();
        float y = dy > 0 ? 10 : 600;
        float[][] moves = {{0, y}, {1, y}, {0, y}, {2, y + Math.signum(dy) * 10}, {2, y + dy}, {1, y + dy}};
        for (float[] m : moves) {
            // All events share one timestamp and x 10; only the action and y change from step to
            // step.
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t, (int) m[0], 10, m[1], 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
