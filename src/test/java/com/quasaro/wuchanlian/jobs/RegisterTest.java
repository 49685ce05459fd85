/*
 * Registers accounts from the register screen and checks its validation. fill enters the phone, a
 * requested SMS code and the password, then presses OK. A successful registration returns to the
 * login screen, which logs the new account in and caches its phone.
 */
package com.quasaro.wuchanlian.jobs;

import static com.quasaro.wuchanlian.jobs.LoginTest.askCode;
import static com.quasaro.wuchanlian.jobs.LoginTest.cachedPhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.quasaro.wuchanlian.AppTestBase;
import com.quasaro.wuchanlian.Fixtures;
import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.view.activity.welcome.LoginActivity;
import com.quasaro.wuchanlian.view.activity.welcome.RegisterActivity;

import org.junit.Test;

/** J4: register from the login screen. */
public class RegisterTest extends AppTestBase {

    /**
     * The code is requested only after the phone is typed. askCode, given the get-code view,
     * supplies the text for the code field. The screen is returned for chaining.
     */
    static RegisterActivity fill(RegisterActivity register, String phone, String password) {
        type(register, R.id.act_register_edt_phone, phone);
        type(register, R.id.act_register_edt_code, askCode(register, R.id.act_register_tv_get_code));
        type(register, R.id.act_register_edt_password, password);
        click(register, R.id.act_register_btn_ok);
        return register;
    }

    @Test
    public void registerFromLoginLogsTheNewAccountIn() {
        // Builds an 11-digit phone: "15" plus the last nine digits of nanoTime, zero-padded. A
        // nanoTime ending in 000012345 gives 15000012345.
        String phone = String.format("15%09d", System.nanoTime() % 1_000_000_000L);
        LoginActivity login = LoginTest.login();
        click(login, R.id.act_login_tv_register);
        RegisterActivity register = fill(next(RegisterActivity.class), phone, "reg12345");
        confirm();
        waitFor("register", register::isFinishing);
        // The finished register screen's result goes back to the login screen, which then finishes
        // as logged in.
        returnResult(login, register);
        waitFor("login", login::isFinishing);
        assertEquals(phone, cachedPhone());
        // Also signs in through the API with the same phone and password.
        Fixtures.call(Fixtures.APP, "login/sign", "", java.util.Map.of("phone", phone, "password", "reg12345"));
    }

    @Test
    public void aRegisteredPhoneIsRefusedWithTheServersMessage() {
        Fixtures.User u = Fixtures.newUser();
        RegisterActivity register = fill(start(RegisterActivity.class), u.phone(), "other123");
        assertEquals("该手机号已注册", confirm());
        assertFalse(register.isFinishing());
        // A refused registration leaves no phone cached.
        assertEquals(null, cachedPhone());
    }

    @Test
    public void registerChecksEmptyFieldsBeforeAsking() {
        RegisterActivity register = start(RegisterActivity.class);
        click(register, R.id.act_register_tv_get_code);
        assertEquals("请输入手机号", confirm());
        type(register, R.id.act_register_edt_phone, "15000000000");
        click(register, R.id.act_register_btn_ok);
        assertEquals("请输入验证码", confirm());
        // The code is typed without asking the server for one, and the missing password is
        // reported first.
        type(register, R.id.act_register_edt_code, "123456");
        click(register, R.id.act_register_btn_ok);
        assertEquals("请输入密码", confirm());
        assertFalse(register.isFinishing());
    }
}
