/*
 * Covers a shop application started from the Mine tab and the map screen used to pick the shop's
 * place. The first test fills the form and is refused until the protocol is agreed. It then checks
 * the stored record, approves it through the admin API and checks that the Mine tab offers
 * switching to the shop. The second test builds a refused application through API calls and checks
 * that the form reopens prefilled and can be resubmitted. The third test exercises keyword search
 * and a drag of the map, then returns the chosen place. places reads the text of every row in the
 * map's result list.
 */
package com.quasaro.wuchanlian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.quasaro.wuchanlian.AppTestBase;
import com.quasaro.wuchanlian.Fixtures;
import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.view.activity.MainActivity;
import com.quasaro.wuchanlian.view.activity.mine.shop.AddShopActivity;
import com.quasaro.wuchanlian.view.activity.mine.shop.MapChoiceAddressActivity;
import com.quasaro.wuchanlian.view.activity.mine.shop.ShopMainActivity;
import com.quasaro.wuchanlian.view.activity.mine.shop.ShopTypeChoiceActivity;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** J39 shop application from the Mine tab, J51 map choice of the shop's place. */
public class ShopApplyTest extends AppTestBase {

    /**
     * The result is an empty string when the list has no rows, which the no-match search relies
     * on.
     */
    static String places(MapChoiceAddressActivity map) {
        return rows(view(map, R.id.act_map_choice_address_refresh_listview));
    }

    @Test
    public void applyFromMineTabIsUnderReviewThenSwitchesToShopOnceApproved() {
        Fixtures.User u = Fixtures.newUser();
        MainActivity main = MineTest.mineTab(u);
        // The click waits until the label shows the not-yet-applied state, so it reaches the apply
        // form.
        waitFor("shop state", () -> text(main, R.id.frag_mine_tv_add_shop).equals("商家入驻"));
        click(main, R.id.frag_mine_tv_add_shop);
        AddShopActivity add = next(AddShopActivity.class);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        // Each of the four image slots is filled by a tap followed by pickPicture. Camera
        // permission is granted beforehand.
        for (int id : new int[]{R.id.act_add_shop_img_logo, R.id.act_add_shop_img_1, R.id.act_add_shop_img_2, R.id.act_add_shop_img_3}) {
            click(add, id);
            pickPicture(add);
        }
        type(add, R.id.act_add_shop_edt_name, "张三");
        type(add, R.id.act_add_shop_edt_phone, u.phone());
        click(add, R.id.act_add_shop_tv_province);
        // The region picked here is kept to compare later with the stored province, city and area
        // joined together.
        AddressAndBankCardTest.pickRegion(7, 2, 2);
        String region = text(add, R.id.act_add_shop_tv_province);
        assertEquals("贵州省贵阳市南明区", region);
        click(add, R.id.act_add_shop_img_local);
        MapChoiceAddressActivity map = next(MapChoiceAddressActivity.class);
        // The map opens listing places in the chosen region, four rows, with the one checked here
        // first.
        waitFor("the region's places", () -> places(map).startsWith("甲秀楼\n"));
        assertEquals(4, ((ListView) view(map, R.id.act_map_choice_address_refresh_listview)).getCount());
        // The menu action sends the chosen place back, and returnResult delivers it to the form,
        // which fills the address.
        menu(map);
        returnResult(add, map);
        assertEquals("南明区翠微巷8号", text(add, R.id.act_add_shop_edt_address));
        type(add, R.id.act_add_shop_edt_shop_title, "甲秀小店");
        click(add, R.id.act_add_shop_tv_shop_type);
        ShopTypeChoiceActivity types = next(ShopTypeChoiceActivity.class);
        ListView leaves = view(types, R.id.act_shop_type_choice_list_view_3);
        waitFor("shop types", () -> leaves.getCount() > 0);
        clickItem(leaves, 0);
        returnResult(add, types);
        String type = text(add, R.id.act_add_shop_tv_shop_type);

        // Without the protocol ticked the commit is refused. After settle, the absence of any
        // "admart" record shows nothing was sent.
        click(add, R.id.act_add_shop_btn_commit);
        assertTrue(confirm().startsWith("请阅读并且同意"));
        settle();
        assertFalse(Fixtures.call(Fixtures.APP, "admart/my/info", u.token(), null).has("admart"));

        click(add, R.id.act_add_shop_img_btn_protocol);
        click(add, R.id.act_add_shop_btn_commit);
        assertEquals("提交成功，请等待审核", confirm());
        waitFor("under review", () -> text(main, R.id.frag_mine_tv_add_shop).equals("审核中"));
        JsonObject shop = Fixtures.call(Fixtures.APP, "admart/my/info", u.token(), null).getAsJsonObject("admart");
        assertEquals("甲秀小店", shop.get("martName").getAsString());
        assertEquals(type, shop.get("martType").getAsString());
        assertEquals(region, shop.get("province").getAsString() + shop.get("city").getAsString() + shop.get("area").getAsString());
        // The stored latitude comes from the place chosen on the map and is compared within 1e-6.
        assertEquals(26.5747, shop.get("lat").getAsDouble(), 1e-6);
        for (String picture : new String[]{"log", "idCardImg", "idCardImg2", "licenseImg"})
            assertTrue(picture, shop.get(picture).getAsString().startsWith("http://127.0.0.1:8081/files/"));

        // Status 1 approves the application. The second test uses status 2 with a note to refuse.
        Fixtures.call(Fixtures.ADMIN, "admart/admartauditlog/save", Fixtures.adminToken(),
                Map.of("admartId", shop.get("martId").getAsInt(), "status", 1, "note", ""));
        ViewGroup tabs = view(main, R.id.act_main_layout_bottom_navigation);
        // Tab 3 is where the Mine screen lives. Leaving it and coming back lets the label reflect
        // the approval that the waitFor expects.
        tabs.getChildAt(0).performClick();
        tabs.getChildAt(3).performClick();
        waitFor("switch to shop", () -> text(main, R.id.frag_mine_tv_add_shop).equals("商家切换"));
        assertEquals(View.VISIBLE, view(main, R.id.frag_mine_btn_shop_change).getVisibility());
        click(main, R.id.frag_mine_btn_shop_change);
        next(ShopMainActivity.class);
    }

    @Test
    public void refusedApplicationShowsTheReasonAndReopensFilledForAnotherReview() {
        Fixtures.User u = Fixtures.newUser();
        Fixtures.approvedShop(u);
        JsonObject old = Fixtures.call(Fixtures.APP, "admart/my/info", u.token(), null).getAsJsonObject("admart");
        String pic = "http://127.0.0.1:8081/files/none.png";
        // Map.of takes at most ten key-value pairs. This map already has ten, so the remaining two
        // are added with putAll on a mutable copy.
        Map<String, Object> apply = new HashMap<>(Map.of("martName", "旧店名", "contact", u.phone(), "categoryId", old.get("categoryId").getAsInt(),
                "province", "贵州省", "city", "贵阳市", "area", "南明区", "shopTypeTitle", "餐饮美食--中餐--川菜", "log", pic, "idCardImg", pic));
        apply.putAll(Map.of("idCardImg2", pic, "licenseImg", pic));
        // The reapplication reuses the fixture shop's categoryId. The refusal below targets the
        // same martId.
        Fixtures.call(Fixtures.APP, "admart/apply", u.token(), apply);
        Fixtures.call(Fixtures.ADMIN, "admart/admartauditlog/save", Fixtures.adminToken(),
                Map.of("admartId", old.get("martId").getAsInt(), "status", 2, "note", "证照不清晰"));

        MainActivity main = MineTest.mineTab(u);
        waitFor("refused", () -> text(main, R.id.frag_mine_tv_add_shop).equals("审核拒绝"));
        click(main, R.id.frag_mine_tv_add_shop);
        // Accepting the refusal dialog, which shows the admin's note, opens the form for editing.
        assertEquals("拒绝理由：证照不清晰, 是否重新编辑", confirm());
        AddShopActivity add = next(AddShopActivity.class);
        // The name and street address are not in the apply call, so these prefilled values come
        // from the record made by approvedShop.
        assertEquals("张三", text(add, R.id.act_add_shop_edt_name));
        assertEquals("贵州省贵阳市南明区", text(add, R.id.act_add_shop_tv_province));
        assertEquals("测试路1号", text(add, R.id.act_add_shop_edt_address));
        assertEquals("餐饮美食--中餐--川菜", text(add, R.id.act_add_shop_tv_shop_type));
        type(add, R.id.act_add_shop_edt_shop_title, "新店名");
        click(add, R.id.act_add_shop_img_btn_protocol);
        click(add, R.id.act_add_shop_btn_commit);
        assertEquals("提交成功，请等待审核", confirm());
        waitFor("under review", () -> text(main, R.id.frag_mine_tv_add_shop).equals("审核中"));
        assertEquals("新店名", Fixtures.call(Fixtures.APP, "admart/my/info", u.token(), null).getAsJsonObject("admart").get("martName").getAsString());
    }

    @Test
    public void mapListsPlacesByKeywordAndAroundTheMapCentreAndReturnsTheChosenOne() {
        Fixtures.loginInApp(Fixtures.newUser());
        AddShopActivity add = start(AddShopActivity.class);
        click(add, R.id.act_add_shop_img_local);
        MapChoiceAddressActivity map = next(MapChoiceAddressActivity.class);
        // With no keyword every place is listed. The split drops the trailing empty string, so 22
        // counts text lines, not rows.
        waitFor("all places", () -> places(map).split("\n").length == 22);
        type(map, R.id.act_map_choice_address_edt_search, "无此地");
        waitFor("no places", () -> places(map).isEmpty());
        // With no place chosen the menu action does not close the map.
        menu(map);
        assertFalse(map.isFinishing());
        type(map, R.id.act_map_choice_address_edt_search, "花溪");
        waitFor("keyword places", () -> places(map).startsWith("花溪公园\n"));
        assertEquals(3, ((ListView) view(map, R.id.act_map_choice_address_refresh_listview)).getCount());

        View mapView = view(map, R.id.act_map_choice_address_map_view);
        // The drag from (100,100) to (175,633) moves the map centre, and the list then shows the
        // single place near the new centre.
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 175, 633, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 175, 633, 0));
        waitFor("places around the centre", () -> places(map).equals("贵州大学\n花溪区花溪大道南段2708号\n"));
        // Choosing row 0 and then the menu returns that place to the form, whose address field
        // takes the place's address line.
        clickItem(view(map, R.id.act_map_choice_address_refresh_listview), 0);
        menu(map);
        returnResult(add, map);
        assertEquals("花溪区花溪大道南段2708号", text(add, R.id.act_add_shop_edt_address));
    }
}
