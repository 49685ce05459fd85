/*
 * Drives the buying screens under Robolectric and checks the results against the server reached
 * through call. Each test first sets up users, shops, goods, addresses and orders through HTTP
 * calls. It then clicks through goods detail, order commit, the pay dialogs, the order list,
 * logistics and pay-by-code. Finally it reads orders and balances back through the API. The lower
 * helpers split into API setup (addresses, orders, payment, shipping, balance) and screen driving.
 * Screen helpers idle the main looper after clicks and poll with waitFor, because replies arrive
 * asynchronously and a static load dialog marks pending requests.
 */
package com.quasaro.wuchanlian.jobs;

import static com.quasaro.wuchanlian.Fixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.scan.MyQrCodeScan;
import com.example.xutils.view.refresh.listview.BaseRefreshLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quasaro.wuchanlian.AppTestBase;
import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.data.CacheShared;
import com.quasaro.wuchanlian.data.JsonAnalysis;
import com.quasaro.wuchanlian.dataclass.ReceivingGoodsAddressData;
import com.quasaro.wuchanlian.model.MineOrderModel;
import com.quasaro.wuchanlian.view.activity.MainActivity;
import com.quasaro.wuchanlian.view.activity.goods.CommitOrderActivity;
import com.quasaro.wuchanlian.view.activity.goods.GoodsInfoActivity;
import com.quasaro.wuchanlian.view.activity.mine.order.LogisticsActivity;
import com.quasaro.wuchanlian.view.activity.mine.order.MineOrderListActivity;
import com.quasaro.wuchanlian.view.activity.mine.set.ReceivingGoodsAddressListActivity;
import com.quasaro.wuchanlian.view.activity.pay.InputPriceActivity;
import com.quasaro.wuchanlian.view.activity.scan.ScanActivity;

import app.dialog.LoadDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** J19-J24: commit an order, pay it (balance, WeChat, Alipay), my orders, logistics, pay a shop by its code. */
public class BuyingTest extends AppTestBase {
    /**
     * Pay password that buyerWithMoney sets and that payByApi and the keypad send; the failing
     * cases type any other six digits to be refused.
     */
    static final String PW = "123456";

    /**
     * Picks the second spec and switches from the default address to the other one. It then checks
     * the quantity maths: minus at one stays x1, two taps on plus give 3, and 3 × 20 = 60 is both
     * shown and stored on the single unpaid order.
     */
    @Test
    public void commitOrderFromGoodsDetail() {
        User owner = newUser();
        int goods = goodsWithSpecs(owner, approvedShop(owner).martId(), "苹果", "红色", "12.5", "蓝色", "20");
        User buyer = newUser();
        loginInApp(buyer);
        address(buyer, "李四", 1);
        address(buyer, "王五", 0);

        GoodsInfoActivity info = goodsInfo(goods);
        ((ViewGroup) view(info, R.id.act_goods_info_linear_layout_guige)).getChildAt(1).performClick();
        assertEquals("20.0", text(info, R.id.act_goods_info_tv_price));
        click(info, R.id.act_goods_info_tv_buy_now);
        CommitOrderActivity commit = next(CommitOrderActivity.class);

        click(commit, R.id.act_commit_order_btn_commit);
        // Committing without an address only raises a message and creates no order, which the
        // single-order check further down relies on.
        assertEquals("请选择地址", message());
        click(commit, R.id.act_commit_order_constraint_layout_address);
        ListView list = next(ReceivingGoodsAddressListActivity.class).<BaseRefreshLayout>findViewById(R.id.act_receiving_goods_list_refresh_layout).getListView();
        // The address list loads asynchronously, so both saved addresses must be present before it
        // is searched.
        waitFor("addresses", () -> list.getCount() >= 2);
        // Scanning by item skips the default address wherever the server places it in the list.
        int pick = 0;
        while (!(list.getItemAtPosition(pick) instanceof ReceivingGoodsAddressData a && a.getName().equals("王五"))) pick++;
        clickItem(list, pick);
        assertEquals("王五", text(commit, R.id.act_commit_order_tv_address_name));

        // Quantity starts at 1 and the minus button does not take it lower.
        click(commit, R.id.act_commit_order_tv_number_less);
        assertEquals("x1", text(commit, R.id.act_commit_order_tv_show_number));
        click(commit, R.id.act_commit_order_tv_number_add);
        click(commit, R.id.act_commit_order_tv_number_add);
        assertEquals("¥60", text(commit, R.id.act_commit_order_tv_commit_pay_price));
        click(commit, R.id.act_commit_order_btn_commit);
        // The pay dialog appears only after the order is submitted, so finding it marks a
        // successful commit.
        Dialog pay = waitDialog(R.id.dialog_pay_grid_view);
        assertEquals("¥60", ((TextView) pay.findViewById(R.id.dialog_pay_tv_price)).getText().toString());

        JsonObject o = orders(buyer).get(0);
        assertEquals(1, orders(buyer).size());
        assertEquals("0", o.get("orderStatus").getAsString());
        assertEquals(3, o.get("goodCount").getAsInt());
        assertEquals(60.0, o.get("totalAmount").getAsDouble(), 0.001);
        assertTrue(o.toString().contains("蓝色"));
    }

    /**
     * With no spec chosen the first one, at 12.5, is bought. A wrong password leaves 100 and the
     * order unpaid. The second commit creates a new order that the right password pays: 100 − 12.5
     * = 87.5.
     */
    @Test
    public void payWithBalanceNeedsTheRightPayPassword() {
        User buyer = buyerWithMoney();
        int goods = shopGoods();
        // The commit screen reads its address from the cached default, so it is set before the
        // screen opens and the address list is never visited.
        defaultAddressInApp(buyer, address(buyer, "李四", 1));
        CommitOrderActivity commit = buyNow(goods);
        assertEquals("李四", text(commit, R.id.act_commit_order_tv_address_name));

        click(commit, R.id.act_commit_order_btn_commit);
        keypad(R.id.dialog_pay_grid_view, "111111");
        waitMessage("支付密码错误");
        assertEquals(100.0, balance(buyer), 0.001);
        assertEquals("0", orders(buyer).get(0).get("orderStatus").getAsString());

        click(commit, R.id.act_commit_order_btn_commit);
        keypad(R.id.dialog_pay_grid_view, PW);
        waitMessage("支付完成");
        assertEquals(87.5, balance(buyer), 0.001);
        // Newest first: index 0 is the order just paid (status 2), and index 1 is the one from the
        // refused attempt, still 0.
        assertEquals("2", orders(buyer).get(0).get("orderStatus").getAsString());
        assertEquals("0", orders(buyer).get(1).get("orderStatus").getAsString());
    }

    /**
     * Neither third-party route can complete here, so the order must stay unpaid and the balance
     * untouched.
     */
    @Test
    public void payWithWeChatOrAlipayLeavesTheOrderUnpaid() {
        User buyer = buyerWithMoney();
        int goods = shopGoods();
        defaultAddressInApp(buyer, address(buyer, "李四", 1));
        CommitOrderActivity commit = buyNow(goods);
        ((ViewGroup) view(commit, R.id.act_commit_order_linear_layout_pay)).getChildAt(2).performClick();
        click(commit, R.id.act_commit_order_btn_commit);
        // The load dialog closing marks the request as over; no success message may follow.
        waitFor("WeChat pay request", () -> LoadDialog.dialog == null);
        assertNotEquals("支付完成", message());

        MineOrderListActivity mine = orderList(MineOrderModel.MineOrderType.DAIFUKUAN);
        // Pays the unpaid order again from its row, this time choosing the other method in the
        // pay-type chooser.
        button(items(mine, 1).get(0), R.id.list_mine_order_list_item_btn_fukuan);
        click(waitDialog(R.id.dialog_pay_tv_pay_type_title), R.id.dialog_pay_tv_pay_type_title);
        click(waitDialog(R.id.dialog_choice_pay_type_tv_zfb), R.id.dialog_choice_pay_type_tv_zfb);
        waitMessage("支付失败");
        // The row stays in the unpaid tab after the failure.
        assertEquals(1, items(mine).size());
        assertEquals("0", orders(buyer).get(0).get("orderStatus").getAsString());
        assertEquals(100.0, balance(buyer), 0.001);
    }

    /**
     * Builds four orders: 红色×1 unpaid, 蓝色×1 paid, 红色×2 paid and shipped, and 蓝色×2 paid, shipped
     * and received. That leaves 100 − 20 − 20 − 40 = 20, and paying the 10 order on screen leaves
     * 10. The tabs then hold 2 awaiting shipment, 1 awaiting receipt, and 2 finished once that one
     * is confirmed.
     */
    @Test
    public void myOrdersByStatusPayConfirmAndBuyAgain() {
        User owner = newUser();
        int goods = goodsWithSpecs(owner, approvedShop(owner).martId(), "苹果", "红色", "10", "蓝色", "20");
        User buyer = buyerWithMoney();
        int ad = address(buyer, "李四", 1);
        submit(buyer, goods, "红色", 1, ad);
        payByApi(buyer, submit(buyer, goods, "蓝色", 1, ad));
        String shipped = submit(buyer, goods, "红色", 2, ad), done = submit(buyer, goods, "蓝色", 2, ad);
        for (String no : List.of(shipped, done)) {
            payByApi(buyer, no);
            ship(owner, no);
        }
        // Only the 蓝色×2 order is marked received; the shipped 红色×2 one is left for the receipt
        // step on screen.
        call(APP, "order/" + done + "/recieved", buyer.token(), null);

        MainActivity main = BalanceTest.tab(3);
        ((ViewGroup) view(main, R.id.frag_mine_linear_layout_item)).getChildAt(0).performClick();
        MineOrderListActivity mine = next(MineOrderListActivity.class);
        List<View> rows = items(mine, 1);
        assertTrue(texts(rows.get(0)).contains("待付款\n"));
        button(rows.get(0), R.id.list_mine_order_list_item_btn_fukuan);
        keypad(R.id.dialog_pay_grid_view, PW);
        waitMessage("支付完成");
        // Once paid, the row leaves the unpaid tab, so that list empties.
        assertEquals(0, items(mine).size());
        assertEquals(10.0, balance(buyer), 0.001);

        click(mine, R.id.act_mine_order_list_tv_daifahuo);
        items(mine, 2);
        click(mine, R.id.act_mine_order_list_tv_daishouhuo);
        button(items(mine, 1).get(0), R.id.list_mine_order_list_item_btn_shouhuo);
        assertEquals("请确定是否收到商品", confirm());
        waitFor("receipt", () -> items(mine).isEmpty());
        click(mine, R.id.act_mine_order_list_tv_shouhou);
        rows = items(mine, 2);
        assertTrue(texts(rows.get(0)).contains("已完成\n"));
        // Buy again on a finished row opens goods detail for the same goods id.
        button(rows.get(1), R.id.list_mine_order_list_item_btn_buy_again);
        assertEquals(goods, next(GoodsInfoActivity.class).getIntent().getIntExtra("goodsId", 0));
    }

    /**
     * One order is paid, shipped with the number ship builds, and received, so it lists under the
     * received tab. Its tracking list should hold two records, including a signed-for entry naming
     * the carrier and the number.
     */
    @Test
    public void logisticsOfAShippedOrder() {
        User owner = newUser();
        int goods = goodsWithSpecs(owner, approvedShop(owner).martId(), "苹果", "红色", "10");
        User buyer = buyerWithMoney();
        String no = submit(buyer, goods, "红色", 1, address(buyer, "李四", 1));
        payByApi(buyer, no);
        String express = ship(owner, no);
        call(APP, "order/" + no + "/recieved", buyer.token(), null);

        MineOrderListActivity mine = orderList(MineOrderModel.MineOrderType.YISHOUHUO);
        button(items(mine).get(0), R.id.list_mine_order_list_item_btn_wuliu);
        LogisticsActivity logistics = next(LogisticsActivity.class);
        ListView track = view(logistics, R.id.act_logistics_list_view);
        // Tracking records arrive asynchronously after the screen opens.
        waitFor("tracking", () -> track.getAdapter().getCount() == 2);
        assertEquals(express, text(logistics, R.id.act_logistics_tv_number));
        assertTrue(texts(view(logistics, R.id.act_layout_my_navigation)).contains("签收"));
        String records = rows(track);
        assertTrue(records, records.contains("已签收") && records.contains("顺丰速运 运单号 " + express));
    }

    @Test
    public void payAShopByScanningItsPayCode() {
        User owner = newUser();
        Shop shop = approvedShop(owner);
        User payer = buyerWithMoney();
        // Camera permission lets the scan screen start without a permission prompt.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        // Gives every data source an empty media info so the scanner's sound can be prepared under
        // Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(beep -> new ShadowMediaPlayer.MediaInfo());

        MainActivity main = start(MainActivity.class);
        click(main, R.id.frag_home_pager_img_btn_scan);
        MyQrCodeScan scan = view(next(ScanActivity.class), R.id.act_scan_my_qr_code_scan);
        // Feeds the scanner's callback a pay URL carrying the shop's martId directly, as if the
        // camera had decoded it.
        scan.click.invoke("https://www.wuchanlian.com/pay/?martId=" + shop.martId());
        InputPriceActivity input = next(InputPriceActivity.class);
        assertEquals(shop.name(), text(input, R.id.act_input_price_tv_title));
        type(input, R.id.act_input_price_edt_price, "25.5");
        click(input, R.id.act_input_price_btn_ok);
        keypad(R.id.dialog_pay_grid_view, PW);
        // The amount screen finishes after payment: the payer keeps 100 − 25.5 = 74.5, and the
        // owner, who started with nothing, gets 25.5.
        waitFor("paid", input::isFinishing);
        assertEquals(74.5, balance(payer), 0.001);
        assertEquals(25.5, balance(owner), 0.001);
    }

    /**
     * Starts the amount screen with the extras the scan flow passes. "12元" is rejected before any
     * dialog. "12" with a wrong password shows the error, keeps the screen open and leaves 100.
     */
    @Test
    public void payCodeRefusesABadAmountAndAWrongPassword() {
        User owner = newUser();
        Shop shop = approvedShop(owner);
        User payer = buyerWithMoney();
        InputPriceActivity input = start(InputPriceActivity.class, new Intent(app(), InputPriceActivity.class)
                .putExtra("shopId", shop.martId()).putExtra("logo", "").putExtra("title", shop.name()));
        type(input, R.id.act_input_price_edt_price, "12元");
        click(input, R.id.act_input_price_btn_ok);
        assertEquals("输入金额不正确", message());
        type(input, R.id.act_input_price_edt_price, "12");
        click(input, R.id.act_input_price_btn_ok);
        keypad(R.id.dialog_pay_grid_view, "654321");
        waitMessage("支付密码错误");
        assertTrue(!input.isFinishing());
        assertEquals(100.0, balance(payer), 0.001);
    }

    // ---- preconditions through the stand-in's API

    /** A logged-in user with 100 on the balance and pay password PW. */
    static User buyerWithMoney() {
        User u = newUser();
        credit(u, "100");
        setPayPassword(u, PW);
        loginInApp(u);
        return u;
    }

    /** Goods of a new approved shop: 红色 at 12.5, 蓝色 at 20. */
    static int shopGoods() {
        User owner = newUser();
        return goodsWithSpecs(owner, approvedShop(owner).martId(), "苹果", "红色", "12.5", "蓝色", "20");
    }

    /**
     * isDefault 1 makes the address the default and 0 does not. The id is found by name in the
     * user's list afterwards, so with duplicate names the first listed wins, and a missing name
     * throws.
     */
    static int address(User u, String name, int isDefault) {
        call(APP, "address/api/save", u.token(), Map.of("personName", name, "personTel", "13800000000", "province", "浙江省",
                "city", "杭州市", "area", "西湖区", "detailedAddress", "文三路1号", "isDefault", isDefault));
        return addresses(u).stream().filter(a -> a.get("personName").getAsString().equals(name)).findFirst().orElseThrow().get("id").getAsInt();
    }

    static List<JsonObject> addresses(User u) {
        List<JsonObject> l = new ArrayList<>();
        // Each element of the response's data array becomes one object.
        for (JsonElement e : call(APP, "address/api/list", u.token(), null).getAsJsonArray("data")) l.add(e.getAsJsonObject());
        return l;
    }

    /** Leaves the address as the app's cached default, as the address list does when it loads. */
    static void defaultAddressInApp(User u, int id) {
        try {
            // The Gson object is turned back into text and parsed as org.json, because
            // JsonAnalysis reads a JSONObject; a parse error fails the test through
            // AssertionError.
            String json = addresses(u).stream().filter(a -> a.get("id").getAsInt() == id).findFirst().orElseThrow().toString();
            CacheShared.INSTANCE.saveDefaultReceivingGoodsAddressDataToSharedCache(JsonAnalysis.INSTANCE.getReceivingGoodsAddressData(new JSONObject(json)));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    static String submit(User u, int goods, String spec, int n, int addressId) {
        // goodSpecStrNumber joins goods id, spec and count with colons, e.g. goods 7, 红色, 2 gives
        // "7:红色:2". The data field returned is the order number the other helpers take.
        return call(APP, "order/submit", u.token(), Map.of("addressId", addressId, "goodSpecStrNumber", goods + ":" + spec + ":" + n,
                "totalAmount", 0, "freight", "0")).get("data").getAsString();
    }

    static void payByApi(User u, String orderNo) {
        // Pays from balance with PW directly, with no dialog involved.
        call(APP, "app/pay/apppay", u.token(), Map.of("outOrderNo", orderNo, "password", PW));
    }

    /** The shop owner ships the order with 顺丰速运 (J43's job, done through the API); returns the tracking number. */
    static String ship(User owner, String orderNo) {
        // Tracking number is SF plus the order number's last eight characters, e.g. one ending
        // 12345678 gives SF12345678. An order number shorter than eight characters makes substring
        // throw.
        String express = "SF" + orderNo.substring(orderNo.length() - 8);
        call(APP, "order/" + orderNo + "/sent", owner.token(), Map.of("expressNumber", express, "companyName", "顺丰速运", "expressType", "shunfeng"));
        return express;
    }

    /** The user's orders, newest first. */
    static List<JsonObject> orders(User u) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : call(APP, "order/my/list", u.token(), null).getAsJsonArray("data")) l.add(e.getAsJsonObject());
        return l;
    }

    static double balance(User u) {
        // Read fresh on each call from the account's totalAmount, so it reflects payments made
        // just before.
        return call(APP, "user/account", u.token(), null).getAsJsonObject("data").get("totalAmount").getAsDouble();
    }

    // ---- driving the screens

    static GoodsInfoActivity goodsInfo(int goods) {
        GoodsInfoActivity info = start(GoodsInfoActivity.class, new Intent(app(), GoodsInfoActivity.class).putExtra("goodsId", goods));
        // Waits until the parameter row titled 发货 is filled, taken as the goods details having
        // loaded, so callers click on a populated screen.
        waitFor("shop of the goods", () -> "发货".equals(((TextView) view(info, R.id.act_goods_info_layout_2).findViewById(R.id.layout_goods_info_parameter_item_tv_title)).getText().toString()));
        return info;
    }

    static CommitOrderActivity buyNow(int goods) {
        click(goodsInfo(goods), R.id.act_goods_info_tv_buy_now);
        return next(CommitOrderActivity.class);
    }

    static MineOrderListActivity orderList(MineOrderModel.MineOrderType type) {
        // items(a) blocks until the tab's first load has ended.
        MineOrderListActivity a = start(MineOrderListActivity.class, new Intent(app(), MineOrderListActivity.class).putExtra("mineOrderType", type));
        items(a);
        return a;
    }

    /** The order rows, once the list has loaded. */
    static List<View> items(MineOrderListActivity a) {
        // LoadDialog.dialog is a single static field shared by all screens; null means no request
        // is pending.
        waitFor("order list", () -> LoadDialog.dialog == null);
        return items(((BaseRefreshLayout) view(a, R.id.act_mine_order_list_refresh_layout)).getListView());
    }

    /** The order rows once the list holds n (the load dialog is shared: a late reply to the screen before closes it early). */
    static List<View> items(MineOrderListActivity a, int n) {
        // Rows are re-read on each poll, because a late reply to the previous screen can clear the
        // shared dialog before this list's own reply arrives.
        waitFor(n + " orders", () -> items(a).size() == n);
        return items(a);
    }

    /** Each row of the list as its adapter draws it. */
    static List<View> items(ListView list) {
        ListAdapter ad = list.getAdapter();
        // Unwrapping drops header and footer views, so the count and positions match the data
        // rows.
        if (ad instanceof HeaderViewListAdapter h) ad = h.getWrappedAdapter();
        List<View> l = new ArrayList<>();
        // A null convert view makes the adapter build a fresh row per position, with its bound
        // listeners, apart from the rows on screen.
        for (int i = 0; i < ad.getCount(); i++) l.add(ad.getView(i, null, list));
        return l;
    }

    static void button(View row, int id) {
        View b = row.findViewById(id);
        // Requiring visibility makes the test fail when a row does not offer the action for its
        // state.
        assertEquals(View.VISIBLE, b.getVisibility());
        assertTrue(b.performClick());
        // Idling runs the work the click posted before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Dialog d, int id) {
        // The view must exist in the dialog, and its click must be handled.
        assertTrue(d.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the digits on the keypad grid of a pay dialog. */
    static void keypad(int gridId, String digits) {
        GridView grid = waitDialog(gridId).findViewById(gridId);
        // Digits 1–9 map to grid positions 0–8 and 0 maps to position 10, e.g. "123456" clicks
        // positions 0 through 5.
        for (char c : digits.toCharArray()) grid.performItemClick(null, c == '0' ? 10 : c - '1', 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest dialog on screen that holds the view. */
    static Dialog shownDialog(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searching from the end makes the newest dialog win. getShownDialogs keeps dismissed
        // dialogs too, hence the isShowing check. Returns null when none qualifies.
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        return null;
    }

    static Dialog waitDialog(int id) {
        // Looks the dialog up again after the wait, since the condition only reports that one
        // exists.
        waitFor("dialog with " + id, () -> shownDialog(id) != null);
        return shownDialog(id);
    }

    static void waitMessage(String text) {
        // Passes only once the latest message equals the text exactly; an earlier different
        // message keeps it polling.
        waitFor("message " + text, () -> text.equals(message()));
    }
}
