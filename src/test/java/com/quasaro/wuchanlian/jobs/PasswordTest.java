/*
 * Drives the login-password and pay-password screens through the UI and checks each outcome
 * against the backend. A change or reset counts only once the old password is refused and the new
 * one works. Shared helpers fill the update screen, try a login from the login screen, read the
 * account balance over the API and enter a pay password on the payment dialog's keypad. Each test
 * makes its own fresh users through Fixtures, so no test relies on passwords set by another.
 */
package com.quasaro.wuchanlian.jobs;

import static com.quasaro.wuchanlian.jobs.LoginTest.askCode;
import static com.quasaro.wuchanlian.jobs.LoginTest.passwordLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.quasaro.wuchanlian.AppTestBase;
import com.quasaro.wuchanlian.Fixtures;
import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.view.activity.mine.set.SetActivity;
import com.quasaro.wuchanlian.view.activity.mine.set.UpdateLoginPasswordActivity;
import com.quasaro.wuchanlian.view.activity.mine.set.UpdatePayPasswordActivity;
import com.quasaro.wuchanlian.view.activity.pay.InputPriceActivity;
import com.quasaro.wuchanlian.view.activity.welcome.LoginActivity;

import org.junit.Test;

/** J6 change / reset the login password, J7 change the pay password. */
public class PasswordTest extends AppTestBase {

    /**
     * Types the new password and its repeat, then presses OK. Callers pass empty strings when they
     * only need to press OK and reach the next validation prompt.
     */
    static void setNewLoginPassword(UpdateLoginPasswordActivity update, String password, String again) {
        type(update, R.id.act_update_login_password_edt_password, password);
        type(update, R.id.act_update_login_password_edt_password_again, again);
        click(update, R.id.act_update_login_password_btn_ok);
    }

    /**
     * The login screen must stay open, and confirm() must return the wrong-credentials prompt.
     */
    static void assertLoginRefused(String phone, String password) {
        LoginActivity login = passwordLogin(LoginTest.login(), phone, password);
        assertEquals("手机号或密码错误", confirm());
        assertFalse(login.isFinishing());
    }

    /**
     * Success is seen only as the login screen finishing; waitFor keeps checking until it does.
     */
    static void assertLogsIn(String phone, String password) {
        LoginActivity login = passwordLogin(LoginTest.login(), phone, password);
        waitFor("login", login::isFinishing);
    }

    /**
     * Reads data.totalAmount from the user/account API with the user's token, so balances are
     * checked on the server rather than on screen.
     */
    static double balance(Fixtures.User u) {
        return Fixtures.call(Fixtures.APP, "user/account", u.token(), null).getAsJsonObject("data").get("totalAmount").getAsDouble();
    }

    /** Pays the shop the amount with the pay-password dialog's keys. */
    static void pay(InputPriceActivity input, String amount, String password) {
        type(input, R.id.act_input_price_edt_price, amount);
        click(input, R.id.act_input_price_btn_ok);
        // The dialog is looked up again on each check because it may not exist yet when OK is
        // pressed. It is used only once it shows the keypad grid.
        waitFor("pay dialog", () -> latestDialog() != null && latestDialog().isShowing() && latestDialog().findViewById(R.id.dialog_pay_grid_view) != null);
        Dialog dialog = latestDialog();
        GridView keys = dialog.findViewById(R.id.dialog_pay_grid_view);
        // Each digit maps to a keypad position: '0' is position 10, and '1' to '9' are positions 0
        // to 8. So "222222" clicks position 1 six times and "111111" clicks position 0 six times.
        for (char c : password.toCharArray()) clickItem(keys, c == '0' ? 10 : c - '1');
    }

    @Test
    public void changedLoginPasswordLogsInAndTheOldIsRefused() {
        Fixtures.User u = Fixtures.newUser();
        Fixtures.loginInApp(u);
        SetActivity set = start(SetActivity.class);
        // Row 3 of the settings list opens the login-password change screen.
        clickItem((ListView) view(set, R.id.act_set_list_view), 3);
        UpdateLoginPasswordActivity update = next(UpdateLoginPasswordActivity.class);
        // For a logged-in user the phone field is already filled with the account's phone, so only
        // the code and the passwords are typed.
        assertEquals(u.phone(), text(update, R.id.act_update_login_password_edt_phone));
        type(update, R.id.act_update_login_password_edt_code, askCode(update, R.id.act_update_login_password_tv_get_code));
        setNewLoginPassword(update, "new12345", "new12345");
        // Dismisses the success prompt before waiting for the screen to finish.
        confirm();
        waitFor("change", update::isFinishing);
        // Checked in this order: the old password must now fail, then the new one must log in.
        assertLoginRefused(u.phone(), u.password());
        assertLogsIn(u.phone(), "new12345");
    }

    @Test
    public void forgottenLoginPasswordIsResetFromLoginAfterItsChecks() {
        Fixtures.User u = Fixtures.newUser();
        LoginActivity login = LoginTest.login();
        click(login, R.id.act_login_tv_forget_password);
        UpdateLoginPasswordActivity reset = next(UpdateLoginPasswordActivity.class);
        // The reset checks run in a fixed order: phone before a code is asked for, then code, then
        // new password, then that both entries match. Each step fills only the field the previous
        // prompt named.
        click(reset, R.id.act_update_login_password_tv_get_code);
        assertEquals("请输入手机号", confirm());
        type(reset, R.id.act_update_login_password_edt_phone, u.phone());
        setNewLoginPassword(reset, "", "");
        assertEquals("请输入验证码", confirm());
        type(reset, R.id.act_update_login_password_edt_code, askCode(reset, R.id.act_update_login_password_tv_get_code));
        setNewLoginPassword(reset, "", "");
        assertEquals("请输入新密码", confirm());
        setNewLoginPassword(reset, "reset123", "reset124");
        assertEquals("两次输入的密码不一致", confirm());
        // A mismatch keeps the screen open so the user can retry.
        assertFalse(reset.isFinishing());
        setNewLoginPassword(reset, "reset123", "reset123");
        confirm();
        waitFor("reset", reset::isFinishing);
        assertLoginRefused(u.phone(), u.password());
        assertLogsIn(u.phone(), "reset123");
    }

    @Test
    public void changedPayPasswordPaysAndTheOldIsRefused() {
        Fixtures.User owner = Fixtures.newUser(), u = Fixtures.newUser();
        Fixtures.Shop shop = Fixtures.approvedShop(owner);
        // The paying user gets pay password 111111 and a balance of 100 through the API before
        // logging in. The owner's approved shop is the payee.
        Fixtures.setPayPassword(u, "111111");
        Fixtures.credit(u, "100");
        Fixtures.loginInApp(u);
        SetActivity set = start(SetActivity.class);
        // Row 5 of the settings list opens the pay-password change screen.
        clickItem((ListView) view(set, R.id.act_set_list_view), 5);
        UpdatePayPasswordActivity update = next(UpdatePayPasswordActivity.class);
        type(update, R.id.act_update_pay_password_edt_code, askCode(update, R.id.act_update_pay_password_tv_get_code));
        type(update, R.id.act_update_pay_password_edt_password, "222222");
        click(update, R.id.act_update_pay_password_btn_ok);
        confirm();
        waitFor("change", update::isFinishing);

        InputPriceActivity input = start(InputPriceActivity.class, new Intent(app(), InputPriceActivity.class)
                .putExtra("shopId", shop.martId()).putExtra("logo", "").putExtra("title", shop.name()));
        // Paying 10 with the old password must be refused and leave the balance at 100. The new
        // password then pays and leaves 90.
        pay(input, "10", "111111");
        assertEquals("支付密码错误", confirm());
        assertFalse(input.isFinishing());
        // The third argument is the tolerance for comparing doubles.
        assertEquals(100, balance(u), 0.001);
        pay(input, "10", "222222");
        waitFor("payment", input::isFinishing);
        assertEquals(90, balance(u), 0.001);
    }

    @Test
    public void payPasswordChangeChecksCodeAndSixDigits() {
        Fixtures.loginInApp(Fixtures.newUser());
        UpdatePayPasswordActivity update = start(UpdatePayPasswordActivity.class);
        click(update, R.id.act_update_pay_password_btn_ok);
        assertEquals("请输入验证码", confirm());
        // The code is typed without requesting one. The five-digit password then draws the
        // six-digit prompt.
        type(update, R.id.act_update_pay_password_edt_code, "123456");
        type(update, R.id.act_update_pay_password_edt_password, "12345");
        click(update, R.id.act_update_pay_password_btn_ok);
        assertEquals("请输入6位数字支付密码", confirm());
        assertFalse(update.isFinishing());
    }
}
