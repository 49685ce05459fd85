/*
 * Logs a fixture user in and reaches Settings through the Mine tab. It cancels logout once and
 * then confirms it. It then checks that the app's login data, the cached user and the token are
 * cleared, that the home tab shows, and that the Mine tab asks for login again.
 */
package com.quasaro.wuchanlian.jobs;

import static com.quasaro.wuchanlian.jobs.LoginTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import app.dialog.TitleDialog;

import com.quasaro.wuchanlian.AppTestBase;
import com.quasaro.wuchanlian.Fixtures;
import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.base.MyApplication;
import com.quasaro.wuchanlian.data.CacheShared;
import com.quasaro.wuchanlian.view.activity.MainActivity;
import com.quasaro.wuchanlian.view.activity.mine.set.SetActivity;
import com.quasaro.wuchanlian.view.activity.welcome.LoginActivity;

import org.junit.Test;

/** J8: logout from Settings. */
public class LogoutTest extends AppTestBase {

    @Test
    public void confirmedLogoutClearsCachesShowsHomeAndTabsAskForLoginAgain() {
        Fixtures.User u = Fixtures.newUser();
        Fixtures.loginInApp(u);
        CacheShared.INSTANCE.savePrivacyAgreementFlag(true);
        MainActivity main = start(MainActivity.class);
        tab(main, 3);
        ViewGroup rows = view(main, R.id.frag_mine_linear_layout_item);
        // Child 6 of the Mine menu is the settings row.
        assertTrue(rows.getChildAt(6).performClick());
        SetActivity set = next(SetActivity.class);

        click(set, R.id.layout_exit_btn_exit_login);
        assertEquals("确认退出登录", message());
        // Cancelling through the static TitleDialog.dialog must leave the user logged in, as the
        // next assertion checks.
        assertTrue(TitleDialog.dialog.findViewById(R.id.title_dialog_tv_cancel).performClick());
        assertEquals(u.phone(), MyApplication.instance.getMPublicData().getMLoginUserData().getPhone());

        click(set, R.id.layout_exit_btn_exit_login);
        confirm();
        assertTrue(set.isFinishing());
        assertNull(MyApplication.instance.getMPublicData().getMLoginUserData());
        assertNull(CacheShared.INSTANCE.getUserInfoFromSharedCache());
        assertEquals("", CacheShared.INSTANCE.getTokenFromSharedCache());
        // Returns the settings screen's result to main, which is expected to switch back to tab 0.
        returnResult(main, set);
        assertTrue(main.getMModel().getMAryFrag()[0].isVisible());

        tab(main, 3);
        // Tab 3 needs login again, so a LoginActivity has to be started.
        next(LoginActivity.class);
    }
}
