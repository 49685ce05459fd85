/*
 * Drives the login screen through password login, SMS-code login, the checks made before any
 * request, a rejected password, re-login after the server refuses the saved token, and Alipay or
 * WeChat sign-in, including binding a phone to an unbound Alipay account. Each test makes a fresh
 * user through Fixtures and starts screens with the base-class helpers. It reads the outcome from
 * CacheShared and the application's public data. The static helpers are package-visible so other
 * job tests can reuse them; the logout test imports tab. AuthTask.answer is a static reply that
 * all tests share, so it is reset after each test.
 */
package com.quasaro.wuchanlian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.CheckBox;

import com.alipay.sdk.app.AuthTask;
import com.quasaro.wuchanlian.AppTestBase;
import com.quasaro.wuchanlian.Fixtures;
import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.base.MyApplication;
import com.quasaro.wuchanlian.data.CacheShared;
import com.quasaro.wuchanlian.view.activity.MainActivity;
import com.quasaro.wuchanlian.view.activity.welcome.LoginActivity;
import com.quasaro.wuchanlian.view.activity.welcome.RegisterActivity;

import org.junit.After;
import org.junit.Test;

import java.util.Map;

/** J2 password login, J3 SMS-code login, J5 third-party login and bind phone. */
public class LoginTest extends AppTestBase {

    static void tab(MainActivity main, int position) {
        // Clicks the bottom-navigation child at position, then settles so the tab switch, or any
        // login screen it opens, is in place before the caller looks.
        assertTrue(((ViewGroup) view(main, R.id.act_main_layout_bottom_navigation)).getChildAt(position).performClick());
        settle();
    }

    /** Asks for a code with the button of the screen and returns the one the dialog shows. */
    static String askCode(android.app.Activity activity, int button) {
        click(activity, button);
        // Keeps only the digits of the dialog's text, so a message such as "code 123456" yields
        // "123456", ready to type into the code field.
        return confirm().replaceAll("\\D", "");
    }

    static LoginActivity passwordLogin(LoginActivity login, String phone, String password) {
        type(login, R.id.act_login_edt_phone, phone);
        type(login, R.id.act_login_edt_password, password);
        click(login, R.id.act_login_btn_login);
        return login;
    }

    /** Ticks the agreement box unless the screen remembered it ticked. */
    static void agree(LoginActivity login) {
        CheckBox box = view(login, R.id.act_login_cb_agreement);
        // Clicking only when unticked matters, because a second click would untick a box the
        // screen restored as ticked.
        if (!box.isChecked()) box.performClick();
        assertTrue(box.isChecked());
    }

    static LoginActivity login() {
        LoginActivity login = start(LoginActivity.class);
        agree(login);
        return login;
    }

    static String cachedPhone() {
        // Null when no user info is cached, as before any login; otherwise it is the cached user's
        // phone, which the tests compare with the fixture user's phone.
        return CacheShared.INSTANCE.getUserInfoFromSharedCache() == null ? null : CacheShared.INSTANCE.getUserInfoFromSharedCache().getPhone();
    }

    @After
    public void refuseAlipay() {
        // Resets the shared AuthTask reply to a resultStatus 4000 reply, so a success reply set by
        // one test does not carry into the next.
        AuthTask.answer = Map.of("resultStatus", "4000");
    }

    @Test
    public void passwordLoginFromATabThatNeedsItOpensTheTab() {
        Fixtures.User u = Fixtures.newUser();
        CacheShared.INSTANCE.savePrivacyAgreementFlag(true);
        MainActivity main = start(MainActivity.class);
        tab(main, 2);
        LoginActivity login = next(LoginActivity.class);
        agree(login);
        passwordLogin(login, u.phone(), u.password());
        // Success shows as the login screen finishing; only after that are the cache and the
        // application's login data checked.
        waitFor("login", login::isFinishing);
        assertEquals(u.phone(), cachedPhone());
        assertEquals(u.phone(), MyApplication.instance.getMPublicData().getMLoginUserData().getPhone());
        // Hands the finished login's result back to main, which is then expected to show tab 2,
        // the tab that asked for login.
        returnResult(main, login);
        assertTrue(main.getMModel().getMAryFrag()[2].isVisible());
        tab(main, 3);
        assertTrue(main.getMModel().getMAryFrag()[3].isVisible());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        Fixtures.User u = Fixtures.newUser();
        // Prefixing "wrong" keeps the phone valid while making the password differ from the real
        // one.
        LoginActivity login = passwordLogin(login(), u.phone(), "wrong" + u.password());
        assertEquals("手机号或密码错误", confirm());
        assertFalse(login.isFinishing());
        assertNull(cachedPhone());
    }

    @Test
    public void loginChecksAgreementAndEmptyFieldsBeforeAsking() {
        // Started without agree(), so the agreement check fails first; the later calls show the
        // checks run in the order agreement, phone, password.
        LoginActivity login = start(LoginActivity.class);
        passwordLogin(login, "13800000000", "x");
        assertEquals("请阅读并同意隐私协议", confirm());
        agree(login);
        passwordLogin(login, "", "x");
        assertEquals("请输入手机号", confirm());
        passwordLogin(login, "13800000000", "");
        assertEquals("请输入密码", confirm());
        // After switching to code mode with a phone still typed, an empty code is refused before
        // any request is made.
        click(login, R.id.act_login_tv_change_type);
        click(login, R.id.act_login_btn_login);
        assertEquals("请输入验证码", confirm());
        assertFalse(login.isFinishing());
    }

    @Test
    public void a405ReplyOpensLoginAndTheNewTokenIsKept() {
        Fixtures.User u = Fixtures.newUser();
        Fixtures.loginInApp(u);
        // Overwrites the saved token with one the server does not know, so opening tab 3 gets the
        // 405 reply that opens the login screen.
        CacheShared.INSTANCE.saveTokenToSharedCache("expired");
        CacheShared.INSTANCE.savePrivacyAgreementFlag(true);
        MainActivity main = start(MainActivity.class);
        tab(main, 3);
        assertTrue(main.getMModel().getMAryFrag()[3].isVisible());
        LoginActivity login = next(LoginActivity.class);
        agree(login);
        passwordLogin(login, u.phone(), u.password());
        waitFor("login", login::isFinishing);
        // Calls user/info with the token cached after re-login, so the test relies on the new
        // token having been kept.
        Fixtures.call(Fixtures.APP, "user/info", CacheShared.INSTANCE.getTokenFromSharedCache(), null);
    }

    @Test
    public void smsCodeLoginWithTheCodeTheServerSent() {
        Fixtures.User u = Fixtures.newUser();
        LoginActivity login = login();
        click(login, R.id.act_login_tv_change_type);
        type(login, R.id.act_login_edt_phone, u.phone());
        // askCode runs before type, so the code is requested for the phone already typed and its
        // digits go straight into the code field.
        type(login, R.id.act_login_edt_code, askCode(login, R.id.act_login_tv_get_code));
        click(login, R.id.act_login_btn_login);
        waitFor("login", login::isFinishing);
        assertEquals(u.phone(), cachedPhone());
    }

    @Test
    public void weChatAndAlipaySignInAreRefusedAndSaidSo() {
        LoginActivity login = login();
        click(login, R.id.act_login_tv_wx);
        assertEquals("授权失败", confirm());
        click(login, R.id.act_login_tv_zfb);
        assertEquals("授权失败", confirm());
        assertFalse(login.isFinishing());
        assertEquals("", CacheShared.INSTANCE.getTokenFromSharedCache());
    }

    @Test
    public void anUnboundAlipayAccountBindsAPhoneAndLogsIn() {
        Fixtures.User u = Fixtures.newUser();
        // The nanoTime suffix gives an id that no earlier run has bound, so the first sign-in has
        // to go through the bind screen.
        String alipayId = "2088" + System.nanoTime();
        AuthTask.answer = Map.of("resultStatus", "9000", "result", "success=true&user_id=" + alipayId);
        LoginActivity login = login();
        click(login, R.id.act_login_tv_zfb);
        RegisterActivity bind = next(RegisterActivity.class);
        type(bind, R.id.act_register_edt_phone, u.phone());
        type(bind, R.id.act_register_edt_code, askCode(bind, R.id.act_register_tv_get_code));
        click(bind, R.id.act_register_btn_ok);
        // Closes the dialog shown after binding; its text is not checked.
        confirm();
        waitFor("bind", bind::isFinishing);
        // Returns the bind screen's result to the login screen, which then finishes as logged in.
        returnResult(login, bind);
        waitFor("login", login::isFinishing);
        assertEquals(u.phone(), cachedPhone());

        // Clears the login data so the same Alipay reply can be tried again; the now-bound account
        // must log in directly, without the bind screen.
        CacheShared.INSTANCE.clearNeedLoginDataCache();
        LoginActivity again = login();
        click(again, R.id.act_login_tv_zfb);
        waitFor("login of the bound account", again::isFinishing);
        assertEquals(u.phone(), cachedPhone());
    }
}
