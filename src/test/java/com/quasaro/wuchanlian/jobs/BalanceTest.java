/*
 * Covers the balance screens: the balance and its detail list filtered by in and out, recharge,
 * withdrawal checks and the held amount, and the feedback tab's queue and records. It also
 * unit-tests FeedBackListCallback directly. Most setup goes straight to the API (credit,
 * setPayPassword, user/setRealName, payShop), followed by loginInApp and navigation through the
 * tab, mainOnMineTab and surplus helpers. Results are checked both on screen and against the
 * server balance from BuyingTest.balance.
 */
package com.quasaro.wuchanlian.jobs;

import static com.quasaro.wuchanlian.Fixtures.*;
import static com.quasaro.wuchanlian.jobs.BuyingTest.balance;
import static com.quasaro.wuchanlian.jobs.BuyingTest.keypad;
import static com.quasaro.wuchanlian.jobs.BuyingTest.waitMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.xutils.view.refresh.listview.BaseRefreshLayout;
import com.google.gson.JsonElement;
import com.quasaro.wuchanlian.AppTestBase;
import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.dataclass.GongPaiAdpListData;
import com.quasaro.wuchanlian.network.FeedBackListCallback;
import com.quasaro.wuchanlian.view.activity.MainActivity;
import com.quasaro.wuchanlian.view.activity.mine.RealNameAuthenticationActivity;
import com.quasaro.wuchanlian.view.activity.mine.surplus.MySurplusActivity;
import com.quasaro.wuchanlian.view.activity.mine.surplus.MySurplusDetailedActivity;
import com.quasaro.wuchanlian.view.activity.mine.surplus.SurplusRechargeActivity;
import com.quasaro.wuchanlian.view.activity.mine.surplus.SurplusWithdrawalActivity;
import com.quasaro.wuchanlian.view.activity.welcome.LoginActivity;
import com.quasaro.wuchanlian.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** J35-J38: balance and its detail, recharge, withdraw, the feedback queue tab. */
public class BalanceTest extends AppTestBase {
    /**
     * Uses the same pay password as BuyingTest, so the fixtures and the keypad entry agree.
     */
    static final String PW = BuyingTest.PW;

    @Test
    public void balanceAndItsDetailFilteredAllInOut() {
        User u = newUser();
        credit(u, "100");
        credit(u, "50");
        setPayPassword(u, PW);
        call(APP, "user/setRealName", u.token(), Map.of("realName", "张三"));
        // Credits of 100 and 50 minus a withdrawal of 30 leave 120. The detail list then holds
        // three rows: two credits and one withdrawal.
        call(APP, "withdrawalapply/save/json", u.token(), Map.of("amount", "30", "payPassword", PW));
        loginInApp(u);

        MySurplusActivity surplus = surplus(mainOnMineTab("120"));
        assertEquals("120", text(surplus, R.id.act_my_surplus_tv_surplus));
        assertEquals("0", text(surplus, R.id.act_my_surplus_tv_shared_price));
        assertEquals("0", text(surplus, R.id.act_my_surplus_tv_invite_price));
        menu(surplus);
        MySurplusDetailedActivity detail = next(MySurplusDetailedActivity.class);
        ListView list = ((BaseRefreshLayout) view(detail, R.id.act_my_surplus_detailed_refresh_layout)).getListView();
        waitFor("all rows", () -> list.getCount() == 3);
        click(detail, R.id.act_my_surplus_detailed_tv_in); // left before its rows come
        // Out is tapped straight after in, so the out filter's result must end up on screen even
        // while the in request may still be pending.
        click(detail, R.id.act_my_surplus_detailed_tv_out);
        waitFor("out rows", () -> list.getCount() == 1);
        // Checking the count again after settling shows that a late reply to the in request did
        // not replace the out rows.
        settle();
        assertEquals(1, list.getCount());
        assertTrue(rows(list).contains("提现"));
        // The newlines around -30 make it match a whole line, not for example -300. The rows are
        // used as the failure message.
        assertTrue(rows(list), rows(list).contains("\n-30\n"));
        click(detail, R.id.act_my_surplus_detailed_tv_in);
        // The in filter shows the two credits and not the withdrawal.
        waitFor("in rows", () -> list.getCount() == 2);
        assertFalse(rows(list).contains("提现"));
    }

    @Test
    public void rechargeStaysUnpaidWithTheWeChatStandIn() {
        User u = newUser();
        credit(u, "100");
        loginInApp(u);
        click(surplus(mainOnMineTab("100")), R.id.act_my_surplus_tv_chongzhi);
        SurplusRechargeActivity recharge = next(SurplusRechargeActivity.class);
        waitFor("balance", () -> text(recharge, R.id.act_surplus_recharge_tv_price).equals("100"));
        click(recharge, R.id.act_surplus_recharge_tv_recharge);
        // An empty amount is refused before any payment starts.
        assertEquals("请输入充值金额", confirm());

        // The callback is cleared so the wait below can only be satisfied by a callback set by
        // this recharge.
        WXPayEntryActivity.Companion.setMPayCallBack(null);
        type(recharge, R.id.act_surplus_recharge_edt_price, "100");
        click(recharge, R.id.act_surplus_recharge_tv_recharge);
        String fee = confirm();
        // A recharge of 100 shows a fee of 3 and a total of 103 in the confirmation message.
        assertTrue(fee, fee.contains("手续费金额：3元") && fee.contains("应付总金额：103元"));
        waitFor("WeChat pay request", () -> WXPayEntryActivity.Companion.getMPayCallBack() != null);
        // The payment request is made but never completed, so both the server balance and the
        // screen still show 100.
        settle();
        assertEquals(100.0, balance(u), 0.001);
        assertEquals("100", text(recharge, R.id.act_surplus_recharge_tv_price));
    }

    @Test
    public void withdrawChecksFirstThenHoldsTheAmountForTheAdmin() {
        User u = newUser();
        credit(u, "100");
        setPayPassword(u, PW);
        loginInApp(u);
        click(surplus(mainOnMineTab("100")), R.id.act_my_surplus_tv_tixian);
        SurplusWithdrawalActivity w = next(SurplusWithdrawalActivity.class);
        waitFor("balance", () -> text(w, R.id.act_surplus_withdrawal_tv_surplus).equals("100"));
        // The cases run in order: empty amount, non-numeric text, less than 1, and a valid 50 with
        // no real name set. The last case also opens RealNameAuthenticationActivity, which the
        // next line expects.
        for (String[] c : new String[][]{{"", "请输入提现金额"}, {"五十", "输入提现金额错误"}, {"0.5", "提现金额不能小于1元"}, {"50", "请先实名认证"}}) {
            type(w, R.id.act_surplus_withdrawal_edt_price, c[0]);
            click(w, R.id.act_surplus_withdrawal_tv_withdrawal);
            assertEquals(c[1], confirm());
        }
        next(RealNameAuthenticationActivity.class);

        // The real name and card are set through the API and the user logs in again. The
        // withdrawal screen is reused, and its amount box still holds 50 from the last case.
        call(APP, "user/setRealName", u.token(), Map.of("realName", "张三"));
        call(APP, "user/bank/bind", u.token(), Map.of("bankUserName", "张三", "bankAccount", "6222000011112222", "bankName", "工商银行"));
        loginInApp(u);
        click(w, R.id.act_surplus_withdrawal_tv_withdrawal);
        // A wrong pay password is refused and the balance stays at 100.
        keypad(R.id.dialog_pay_password_tv_grid_view, "111111");
        assertEquals("支付密码错误", confirm());
        assertEquals(100.0, balance(u), 0.001);
        click(w, R.id.act_surplus_withdrawal_tv_withdrawal);
        keypad(R.id.dialog_pay_password_tv_grid_view, PW);
        assertEquals("提现申请已提交，请等待审核", confirm());
        // The 50 is held at once: the screen and the server both show 50 left, and the admin list
        // shows a pending application of "50.00" for this user.
        waitFor("held balance", () -> text(w, R.id.act_surplus_withdrawal_tv_surplus).equals("50"));
        assertEquals(50.0, balance(u), 0.001);

        boolean seen = false;
        for (JsonElement e : call(ADMIN, "finance/withdrawalapply/page", adminToken(), Map.of("status", 0, "page", 1, "limit", 100000))
                .getAsJsonObject("page").getAsJsonArray("list"))
            seen |= e.getAsJsonObject().get("userId").getAsInt() == u.userId() && e.getAsJsonObject().get("amount").getAsString().equals("50.00");
        assertTrue(seen);
    }

    @Test
    public void feedbackTabNeedsLoginAndShowsTheQueue() {
        // Without a login, the feedback tab sends the user to LoginActivity.
        tab(2);
        next(LoginActivity.class);

        User owner = newUser(), other = newUser(), u = newUser();
        int shop = approvedShop(owner).martId();
        credit(other, "100");
        setPayPassword(other, PW);
        // Another user pays first, and stub/payout is called eleven times before u makes two
        // payments of 12 and 8.
        payShop(other, shop, "10");
        for (int i = 0; i < 11; i++) call(APP, "stub/payout", "", null);
        credit(u, "100");
        setPayPassword(u, PW);
        payShop(u, shop, "12");
        payShop(u, shop, "8");
        loginInApp(u);
        // The expected record count is taken from entry 3 of the server's stackorder/count data.
        String records = call(APP, "stackorder/count", u.token(), Map.of("userId", u.userId())).getAsJsonArray("data").get(3).getAsJsonObject().get("count").getAsString();

        MainActivity main = tab(2);
        BaseRefreshLayout layout = view(main, R.id.frag_feedback_refresh_layout);
        ListView list = layout.getListView();
        // u's two payments make two queue rows. The queued counter shows 2 and the in-progress
        // counter is hidden.
        waitFor("queue", () -> count(list) == 2);
        assertEquals("2", text(main, R.id.frag_feedback_tv_paiduizhong_shuliang));
        assertEquals(records, text(main, R.id.frag_feedback_tv_huikuijilu_shuliang));
        assertEquals(View.GONE, view(main, R.id.frag_feedback_tv_huikuizhong_shuliang).getVisibility());
        assertTrue(rows(list).contains("当前排位"));

        click(main, R.id.frag_feedback_tv_huikuijilu);
        // The first records page fills ten rows. Calling onLoad requests the next page, which must
        // add more rows.
        waitFor("records page 1", () -> count(list) == 10);
        assertTrue(rows(list).contains("公排回馈"));
        layout.onLoad.invoke();
        waitFor("records page 2", () -> count(list) > 10);
    }

    @Test
    public void feedbackInProgressRowCountsTheOrderAmountsCents() throws Exception {
        List<GongPaiAdpListData> rows = new ArrayList<>();
        // The callback is driven directly with one JSON row, with no network or UI involved. Its
        // list consumer collects the parsed rows.
        new FeedBackListCallback(l -> { rows.addAll(l); return kotlin.Unit.INSTANCE; }, 1)
                .invoke(new JSONObject("{\"data\":[{\"orderAmount\":99.5,\"repayCount\":10}]}"), "");
        // getJinE returns HTML text. The check looks for the bold amount 66.6 right after the
        // closing small tags.
        assertTrue(rows.get(0).getJinE(), rows.get(0).getJinE().contains("已回馈¥</small></small><b>66.6"));
    }

    /** The user pays the shop amount by its pay code, through the API (the payer's job J24). */
    static void payShop(User u, int martId, String amount) {
        // A pay order is made for the shop and then paid by its order number. The payer must
        // already have PW set as pay password, which every caller does first.
        String no = call(APP, "app/pay/makeOrder", u.token(), Map.of("martId", martId, "amount", amount)).getAsJsonObject("data").get("orderNo").getAsString();
        call(APP, "app/pay/qrpay", u.token(), Map.of("orderNo", no, "password", PW));
    }

    /** MainActivity on the Mine tab, once it shows the balance. */
    static MainActivity mainOnMineTab(String balance) {
        // Tab 3 is Mine. The wait ends only when the balance label equals the expected text, so
        // callers know the server data has reached the screen.
        MainActivity main = tab(3);
        waitFor("balance on Mine", () -> balance.equals(text(main, R.id.frag_mine_tv_wode_yue)));
        return main;
    }

    /** Rows of the list, headers and footers left out. */
    static int count(ListView list) {
        // For example, 12 items with one header and one footer give 10 data rows.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** MainActivity after a tap on its bottom tab. */
    static MainActivity tab(int index) {
        // Each call starts a new MainActivity and taps the bottom tab at index. The main looper is
        // idled so the work posted by the click has run before returning.
        MainActivity main = start(MainActivity.class);
        ((ViewGroup) view(main, R.id.act_main_layout_bottom_navigation)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static MySurplusActivity surplus(MainActivity main) {
        // Tapping the balance title opens MySurplusActivity, which next returns.
        click(main, R.id.frag_mine_tv_yue_biaoti);
        return next(MySurplusActivity.class);
    }
}
