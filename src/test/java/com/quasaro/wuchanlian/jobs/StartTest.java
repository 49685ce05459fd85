package com.quasaro.wuchanlian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.quasaro.wuchanlian.AppTestBase;
import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.data.CacheShared;
import com.quasaro.wuchanlian.view.activity.MainActivity;
import com.quasaro.wuchanlian.view.activity.welcome.WelcomeActivity;

import org.junit.Test;

/** J1: the launcher preloads the home data, opens MainActivity, and the first run asks for privacy consent. */
public class StartTest extends AppTestBase {

    @Test
    public void launcherPreloadsAndOpensMainWithPrivacyConsent() {
        start(WelcomeActivity.class);
        MainActivity main = next(MainActivity.class);
        assertFalse(CacheShared.INSTANCE.getHomePageAdvertisementList().isEmpty());
        assertFalse(CacheShared.INSTANCE.getGoodsTypeList().isEmpty());
        assertTrue(main.getMModel().getMAryFrag()[0].isVisible());

        Dialog consent = latestDialog();
        assertTrue(consent.isShowing());
        assertTrue(consent.findViewById(R.id.dialog_privacy_agreement_tv_ok).performClick());
        assertFalse(consent.isShowing());
        assertTrue(CacheShared.INSTANCE.getPrivacyAgreementFlag());

        start(MainActivity.class);
        assertEquals(consent, latestDialog());
    }
}
