/*
 * Tests the shop's order and turnover flows against orders created through server fixtures. In the
 * first test a buyer pays for two orders, and the owner ships the older one with a typed courier
 * name and a scanned tracking number. The test then follows the buyer's side to the logistics
 * screen. The second test adds a direct pay-to-shop payment and checks the yearly and daily
 * turnover bars and totals. It then moves to last year through the date picker.
 */
package com.quasaro.wuchanlian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quasaro.wuchanlian.AppTestBase;
import com.quasaro.wuchanlian.Fixtures;
import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.view.activity.MainActivity;
import com.quasaro.wuchanlian.view.activity.mine.order.LogisticsActivity;
import com.quasaro.wuchanlian.view.activity.mine.order.MineOrderListActivity;
import com.quasaro.wuchanlian.view.activity.mine.shop.ShopMainActivity;
import com.quasaro.wuchanlian.view.activity.mine.shop.ShopOrderListActivity;
import com.quasaro.wuchanlian.view.activity.mine.shop.ShopVolumeOfBusinessActivity;

import org.junit.Test;

import java.util.Calendar;
import java.util.Map;

import app.timepicker.DatePickerDialog;

/** J43 shop orders and shipping, J44 turnover statistics. */
public class ShopOrderTest extends AppTestBase {

    @Test
    public void shipAPaidOrderWithCourierAndScannedNumberAndTheBuyerSeesItShippedWithLogistics() {
        Fixtures.User owner = Fixtures.newUser(), buyer = Fixtures.newUser();
        Fixtures.Shop s = Fixtures.approvedShop(owner);
        int goodId = Fixtures.goodsWithSpecs(owner, s.martId(), "土鸡蛋", "30枚", "45");
        // At a unit price of 45 these orders total 45 and 90, so the second order's row must show
        // 90.
        String first = Fixtures.paidOrder(buyer, goodId, "30枚", 1), second = Fixtures.paidOrder(buyer, goodId, "30枚", 2);
        ShopMainActivity shop = ShopMainTest.shopMain(owner);
        click(shop, R.id.act_shop_main_tv_order_daifahuo);
        ShopOrderListActivity orders = next(ShopOrderListActivity.class);
        ListView list = ShopGoodsTest.list(orders, R.id.act_shop_order_list_refresh_layout);
        waitFor("paid orders", () -> list.getCount() == 2);
        String rows = rows(list);
        // Newer orders are listed first, so the second order's number must come before the
        // first's.
        assertTrue(rows, rows.indexOf(second) < rows.indexOf(first) && rows.contains("订单金额：¥90\n"));

        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        // Index 1 is the older, one-unit order; the camera permission comes first because shipping
        // scans the tracking number.
        ShopGoodsTest.tap(list, 1, R.id.list_shop_order_list_item_btn_fahuo);
        ShopGoodsTest.input("顺丰速运");
        ScanTest.scanner();
        ScanTest.frame(ScanTest.qr("SF1234567890"), 300);
        // A shipped order leaves the to-ship list, dropping it from two rows to one, and must then
        // show under the to-receive tab.
        waitFor("shipped", () -> list.getCount() == 1);
        click(orders, R.id.act_shop_order_list_tv_daishouhuo);
        waitFor("shipped tab", () -> rows(list).contains(first));

        MainActivity main = MineTest.mineTab(buyer);
        assertTrue(((ViewGroup) view(main, R.id.frag_mine_linear_layout_item)).getChildAt(0).performClick());
        MineOrderListActivity mine = next(MineOrderListActivity.class);
        settle();
        click(mine, R.id.act_mine_order_list_tv_daishouhuo);
        ListView bought = ShopGoodsTest.list(mine, R.id.act_mine_order_list_refresh_layout);
        // The row must start with the shop name, the to-receive status, the goods, its spec and a
        // quantity of one, which marks it as the shipped first order.
        waitFor("buyer's shipped order", () -> rows(bought).startsWith(s.name() + "\n待收货\n土鸡蛋\n30枚 \nx1\n"));
        ShopGoodsTest.tap(bought, 0, R.id.list_mine_order_list_item_btn_wuliu);
        LogisticsActivity logistics = next(LogisticsActivity.class);
        waitFor("tracking", () -> text(logistics, R.id.act_logistics_tv_number).equals("SF1234567890"));
        // The tracking list must pair the courier typed at shipping with the scanned number.
        assertTrue(rows(view(logistics, R.id.act_logistics_list_view)).contains("顺丰速运 运单号 SF1234567890"));
    }

    @Test
    public void turnoverByYearAndMonthIsComputedFromThePaidOrders() {
        Fixtures.User owner = Fixtures.newUser(), buyer = Fixtures.newUser();
        Fixtures.Shop s = Fixtures.approvedShop(owner);
        int goodId = Fixtures.goodsWithSpecs(owner, s.martId(), "土鸡蛋", "30枚", "45");
        Fixtures.paidOrder(buyer, goodId, "30枚", 1);
        Fixtures.paidOrder(buyer, goodId, "30枚", 2);
        // This pay order of 20 is then paid by its order number and password, a third paid order
        // that is not for goods.
        String qr = Fixtures.call(Fixtures.APP, "app/pay/makeOrder", buyer.token(), Map.of("martId", s.martId(), "amount", 20))
                .getAsJsonObject("data").get("orderNo").getAsString();
        Fixtures.call(Fixtures.APP, "app/pay/qrpay", buyer.token(), Map.of("orderNo", qr, "password", "123456"));

        ShopMainActivity shop = ShopMainTest.shopMain(owner);
        ShopMainTest.row(shop, 4);
        ShopVolumeOfBusinessActivity stats = next(ShopVolumeOfBusinessActivity.class);
        ViewGroup bars = view(stats, R.id.act_shop_volume_of_business_linear_layout_number);
        // Year totals: three orders worth 45 + 90 + 20 = 155.
        waitFor("year totals", () -> text(stats, R.id.act_shop_volume_of_business_tv_order_all_number).equals("3"));
        assertEquals("155", text(stats, R.id.act_shop_volume_of_business_tv_order_all_money));
        Calendar now = Calendar.getInstance();
        int month = now.get(Calendar.MONTH);
        assertEquals(12, bars.getChildCount());
        // Calendar.MONTH is zero-based, so bar index month holds this month labelled month + 1 in
        // two digits. The next bar, wrapping from index 11 to 0 with label 01, must be empty.
        assertEquals(String.format("3\n155\n%02d月\n", month + 1), texts(bars.getChildAt(month)));
        assertEquals(String.format("\n\n%02d月\n", (month + 1) % 12 + 1), texts(bars.getChildAt((month + 1) % 12)));

        click(stats, R.id.act_shop_volume_of_business_tv_type_month);
        // The month view shows one bar per day of the current month, so today's bar sits at index
        // day - 1.
        waitFor("days of the month", () -> bars.getChildCount() == now.getActualMaximum(Calendar.DAY_OF_MONTH));
        int day = now.get(Calendar.DAY_OF_MONTH);
        waitFor("today's bar", () -> texts(bars.getChildAt(day - 1)).equals(String.format("3\n155\n%02d日\n", day)));

        click(stats, R.id.act_shop_volume_of_business_tv_type_year);
        waitFor("this year again", () -> bars.getChildCount() == 12 && text(stats, R.id.act_shop_volume_of_business_tv_order_all_number).equals("3"));
        click(stats, R.id.act_shop_volume_of_business_tv_date);
        // The year wheel is moved to position (last year - 2008 + 2) before OK confirms it.
        wheel(DatePickerDialog.dialog.findViewById(R.id.dialogRiQiListViewNian), now.get(Calendar.YEAR) - 1 - 2008 + 2);
        assertTrue(DatePickerDialog.dialog.findViewById(R.id.dialogRiQiTvOk).performClick());
        // Last year holds none of these orders, so the count drops to 0 and the date text shows
        // last year.
        waitFor("last year", () -> text(stats, R.id.act_shop_volume_of_business_tv_order_all_number).equals("0"));
        assertEquals(String.valueOf(now.get(Calendar.YEAR) - 1), text(stats, R.id.act_shop_volume_of_business_tv_date));
    }
}
