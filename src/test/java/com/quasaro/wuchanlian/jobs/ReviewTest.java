/*
 * Tests the reviewer's side of the app. An allow-listed user opens a captcha login dialog from the
 * Mine tab and signs in with an admin account added to the test backend. The reviewer then handles
 * shop applications and withdrawals on a paged list. Helpers build the data through the API and
 * find rows by title plus phone, asking for further pages until the row appears. Others answer the
 * review dialog and read a user's ledger from the balance-details screen.
 */
package com.quasaro.wuchanlian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xutils.view.refresh.listview.BaseRefreshLayout;
import com.quasaro.wuchanlian.AppTestBase;
import com.quasaro.wuchanlian.Fixtures;
import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.dataclass.SurplusDetailedData;
import com.quasaro.wuchanlian.model.ReviewShopModel;
import com.quasaro.wuchanlian.view.activity.MainActivity;
import com.quasaro.wuchanlian.view.activity.mine.surplus.MySurplusDetailedActivity;
import com.quasaro.wuchanlian.view.activity.review.ReviewShopActivity;

import org.junit.Test;

import java.util.Map;

import app.dialog.LoadDialog;
import server.BackendServer;

/** J47 admin login, J48 shop application review, J49 withdrawal review and transfer. */
public class ReviewTest extends AppTestBase {
    /**
     * The nanoTime suffix gives each run of the class a fresh admin name.
     */
    static final String ADMIN = "adm" + System.nanoTime(), PW = "review123";

    /** Opens the review login dialog from the Mine tab of the allow-listed account MineFragment names. */
    static Dialog loginDialog() {
        BackendServer.addAdmin(ADMIN, PW);
        String phone = "10000000001"; // logged in by SMS code, registered on first use
        // Signs in by SMS code over the API. The returned token builds the user passed to mineTab,
        // with an empty password.
        String token = Fixtures.call(Fixtures.APP, "login/speedLogin", "", Map.of("phone", phone, "code", Fixtures.smsCode(phone))).get("token").getAsString();
        MainActivity main = MineTest.mineTab(new Fixtures.User(phone, "", token, 0));
        assertEquals(View.VISIBLE, view(main, R.id.frag_mine_btn_review).getVisibility());
        click(main, R.id.frag_mine_btn_review);
        Dialog login = latestDialog();
        ImageView captcha = login.findViewById(R.id.dialog_review_login_img_check);
        waitFor("captcha image", () -> captcha.getDrawable() instanceof BitmapDrawable);
        // The captcha image must have loaded and be 120 pixels wide before the dialog is used.
        assertEquals(120, ((BitmapDrawable) captcha.getDrawable()).getBitmap().getWidth());
        return login;
    }

    static void submit(Dialog login, String account, String password, String captcha) {
        ((TextView) login.findViewById(R.id.dialog_review_login_edt_account)).setText(account);
        ((TextView) login.findViewById(R.id.dialog_review_login_edt_password)).setText(password);
        ((TextView) login.findViewById(R.id.dialog_review_login_edt_check)).setText(captcha);
        assertTrue(login.findViewById(R.id.dialog_review_login_btn_login).performClick());
    }

    static ReviewShopActivity reviewScreen() {
        Dialog login = loginDialog();
        // BackendServer.captcha(null) supplies the expected captcha answer from the test backend.
        submit(login, ADMIN, PW, BackendServer.captcha(null));
        ReviewShopActivity review = next(ReviewShopActivity.class);
        // A successful login closes the dialog and opens the review screen.
        assertFalse(login.isShowing());
        return review;
    }

    /** Position of the row that shows key, loading further pages as the user scrolls. */
    static int row(ReviewShopActivity review, String key) {
        BaseRefreshLayout layout = view(review, R.id.act_review_shop_refresh_layout);
        // One-element arrays let the lambda keep the found position and the list size at the last
        // page request.
        int[] at = {-1}, askedAt = {-1};
        waitFor("row " + key, () -> {
            at[0] = find(layout.listView, key);
            // The next page is asked for once per page: another reply may close the shared loading dialog first.
            if (at[0] < 0 && LoadDialog.dialog == null && layout.listView.getCount() != askedAt[0]) {
                askedAt[0] = layout.listView.getCount();
                // onLoad asks for the next page, as a pull-up would.
                layout.onLoad.invoke();
            }
            return at[0] >= 0;
        });
        return at[0];
    }

    static int find(ListView list, String key) {
        for (int i = 0; i < list.getCount(); i++)
            if (list.getItemAtPosition(i) instanceof ReviewShopModel.ReviewData d && (d.getTitle() + d.getPhone()).contains(key)) return i;
        return -1;
    }

    static ListView list(ReviewShopActivity review) {
        return ((BaseRefreshLayout) view(review, R.id.act_review_shop_refresh_layout)).listView;
    }

    static View rowButton(ReviewShopActivity review, int position, int id) {
        // Asks the adapter for a new view of the position, passing no view to reuse, so the button
        // reflects the row's current data.
        return list(review).getAdapter().getView(position, null, list(review)).findViewById(id);
    }

    /** Answers the open review dialog: approve as it is drawn, or reject with the reason; waits until it closes. */
    static void decide(Dialog d, String reason) {
        // A reason first switches the dialog to rejection and is then typed in. With null, the
        // dialog's initial choice is kept.
        if (reason != null) {
            assertTrue(d.findViewById(R.id.dialog_review_shop_tv_no).performClick());
            ((TextView) d.findViewById(R.id.dialog_review_shop_edt_content)).setText(reason);
        }
        assertTrue(d.findViewById(R.id.dialog_review_shop_btn_ok).performClick());
        // The dialog closing is taken as the decision being saved.
        waitFor("review saved", () -> !d.isShowing());
    }

    /** A user with a pending withdrawal of 20 out of a balance of 50 (J37's job, made through the API). */
    static Fixtures.User withdrawal() {
        Fixtures.User u = Fixtures.newUser();
        Fixtures.call(Fixtures.APP, "user/setRealName", u.token(), Map.of("realName", "王" + u.phone()));
        Fixtures.setPayPassword(u, "123456");
        Fixtures.credit(u, "50");
        // The 20 is requested with the pay password just set. This leaves a pending withdrawal
        // against a credited balance of 50.
        Fixtures.call(Fixtures.APP, "withdrawalapply/save/json", u.token(), Map.of("amount", 20, "transType", 1, "payPassword", "123456"));
        return u;
    }

    static ReviewShopActivity moneyTab() {
        ReviewShopActivity review = reviewScreen();
        assertTrue(view(review, R.id.act_review_shop_tv_shop).performClick());
        // Switches to the money tab while the shop list request may still be pending. The shop
        // reply must not mix into the withdrawal list.
        click(review, R.id.act_review_shop_tv_money); // before the shop list has come
        waitFor("withdrawal list", () -> find(list(review), "申请人:") >= 0);
        return review;
    }

    /** The user's ledger, newest first, as "type amount" lines. */
    static String ledger(Fixtures.User u) {
        Fixtures.loginInApp(u);
        MySurplusDetailedActivity detail = start(MySurplusDetailedActivity.class);
        // Waits for entries and for the loading dialog to close, so the list is not read mid-load.
        waitFor("ledger", () -> !detail.getMList().isEmpty() && LoadDialog.dialog == null);
        StringBuilder out = new StringBuilder();
        for (SurplusDetailedData d : detail.getMList()) out.append(d.getTradeType()).append(' ').append(d.getTotalAmount()).append('\n');
        return out.toString();
    }

    @Test
    public void reviewerLogsInWithCaptchaAndOpensReview() {
        reviewScreen();
    }

    @Test
    public void loginRefusesEmptyAccountWrongCaptchaAndWrongPassword() {
        Dialog login = loginDialog();
        String code = BackendServer.captcha(null);
        // A single space counts as an empty account.
        submit(login, " ", PW, code);
        assertEquals("请输入登录账号", confirm());
        // The wrong captcha always differs from the real one: 1111 if the answer is 0000,
        // otherwise 0000.
        submit(login, ADMIN, PW, code.equals("0000") ? "1111" : "0000");
        assertEquals("图片验证码错误", confirm());
        submit(login, ADMIN, PW + "x", code);
        assertEquals("账号或密码错误", confirm());
        // Each refusal leaves the dialog open.
        assertTrue(login.isShowing());
    }

    @Test
    public void reviewerRejectsOneShopAndApprovesAnother() {
        Fixtures.User a = Fixtures.newUser(), b = Fixtures.newUser();
        Fixtures.shopApplication(a);
        Fixtures.shopApplication(b);
        ReviewShopActivity review = reviewScreen();
        // Loading pages until a's row appears ensures both applications are listed before
        // positions are used.
        row(review, a.phone());
        clickItem(list(review), row(review, b.phone()));
        decide(latestDialog(), "证照不清");
        // A rejected application leaves the list at once.
        assertEquals(-1, find(list(review), b.phone()));
        clickItem(list(review), row(review, a.phone()));
        decide(latestDialog(), null);

        MainActivity mineA = MineTest.mineTab(a);
        // The approved user's Mine tab shows the shop switch. The rejected user's tab shows the
        // rejected state, and tapping it shows the reason given.
        waitFor("approved", () -> text(mineA, R.id.frag_mine_tv_add_shop).equals("商家切换"));
        MainActivity mineB = MineTest.mineTab(b);
        waitFor("rejected", () -> text(mineB, R.id.frag_mine_tv_add_shop).equals("审核拒绝"));
        click(mineB, R.id.frag_mine_tv_add_shop);
        assertEquals("拒绝理由：证照不清, 是否重新编辑", message());
    }

    @Test
    public void reviewerApprovesAndTransfersWithdrawal() {
        Fixtures.User u = withdrawal(), v = withdrawal();
        ReviewShopActivity review = moneyTab();
        // v's withdrawal is loaded first so the test can check it survives u's transfer.
        row(review, v.phone());
        int at = row(review, u.phone());
        // The transfer button stays hidden until the withdrawal is approved.
        assertEquals(View.GONE, rowButton(review, at, R.id.list_review_shop_item_btn_money).getVisibility());
        assertTrue(rowButton(review, at, R.id.list_review_shop_item_btn_review).performClick());
        waitFor("review dialog", () -> latestDialog().findViewById(R.id.dialog_review_shop_tv_shop_name) != null);
        decide(latestDialog(), null);
        assertTrue(rowButton(review, at, R.id.list_review_shop_item_btn_money).performClick());
        assertEquals("确定转账", confirm());
        waitFor("transferred", () -> find(list(review), u.phone()) < 0);
        assertTrue(find(list(review), v.phone()) >= 0);
        // Newest first, u's ledger lists the -20.0 withdrawal above the 50.0 credit. The transfer
        // itself adds no entry.
        assertEquals("6 -20.0\n2 50.0\n", ledger(u));
    }

    @Test
    public void rejectionNeedsReasonAndRefundsWithdrawal() {
        Fixtures.User u = withdrawal();
        ReviewShopActivity review = moneyTab();
        assertTrue(rowButton(review, row(review, u.phone()), R.id.list_review_shop_item_btn_review).performClick());
        waitFor("review dialog", () -> latestDialog().findViewById(R.id.dialog_review_shop_tv_shop_name) != null);
        Dialog d = latestDialog();
        assertTrue(d.findViewById(R.id.dialog_review_shop_tv_no).performClick());
        assertTrue(d.findViewById(R.id.dialog_review_shop_btn_ok).performClick());
        // Rejecting with an empty reason is refused, and the dialog stays open.
        assertEquals("拒绝原因不能为空", confirm());
        assertTrue(d.isShowing());
        decide(d, "账户信息有误");
        // Rejection refunds the 20 as a new newest entry, above the withdrawal and the credit.
        assertEquals("7 20.0\n6 -20.0\n2 50.0\n", ledger(u));
    }

    @Test
    public void lateShopListLeavesWithdrawalPagesWhole() {
        Fixtures.User last = null;
        for (int i = 0; i < 11; i++) last = withdrawal();
        // row() must page through the list to reach the last withdrawal made.
        row(moneyTab(), last.phone()); // on page 2 unless earlier tests left ten pending
    }
}
