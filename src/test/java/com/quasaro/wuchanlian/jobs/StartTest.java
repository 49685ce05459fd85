/*
 * Tests start-up through the launcher screen. The first test lets the launcher open the main
 * screen and accepts the privacy consent. The second runs the launcher twice through launch, which
 * never opens the main screen, and checks that edited cache contents survive the later start.
 * consent finds the consent dialog among all shown dialogs.
 */
package com.quasaro.wuchanlian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.quasaro.wuchanlian.AppTestBase;
import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.data.CacheShared;
import com.quasaro.wuchanlian.dataclass.AdvertisementData;
import com.quasaro.wuchanlian.dataclass.GoodsTypeData;
import com.quasaro.wuchanlian.view.activity.MainActivity;
import com.quasaro.wuchanlian.view.activity.welcome.WelcomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** J1: the launcher preloads the home data, opens MainActivity, and the first run asks for privacy consent. */
public class StartTest extends AppTestBase {

    @Test
    public void launcherPreloadsAndOpensMainWithPrivacyConsent() {
        start(WelcomeActivity.class);
        MainActivity main = next(MainActivity.class);
        // The advertisements and goods types must already be cached by the time the main screen
        // opens.
        assertFalse(CacheShared.INSTANCE.getHomePageAdvertisementList().isEmpty());
        assertFalse(CacheShared.INSTANCE.getGoodsTypeList().isEmpty());
        assertTrue(main.getMModel().getMAryFrag()[0].isVisible());

        Dialog consent = consent();
        assertTrue(consent.isShowing());
        // Accepting must close the dialog and store the consent flag.
        assertTrue(consent.findViewById(R.id.dialog_privacy_agreement_tv_ok).performClick());
        assertFalse(consent.isShowing());
        assertTrue(CacheShared.INSTANCE.getPrivacyAgreementFlag());

        start(MainActivity.class);
        // A new main screen shows no further consent dialog, so the last match is still the
        // earlier dialog.
        assertEquals(consent, consent());
    }

    /** The privacy consent dialog shown last. */
    private static Dialog consent() {
        Dialog found = null;
        // Later matches replace earlier ones, so the most recently shown consent dialog is
        // returned, or null if none was shown.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.dialog_privacy_agreement_tv_ok) != null) found = d;
        return found;
    }

    /** Runs the launcher until it asks for MainActivity, which is not started. */
    private static void launch() {
        start(WelcomeActivity.class);
        // Waiting for the queued intent and then consuming it keeps MainActivity from running and
        // lets the next launch wait for its own intent.
        waitFor("main", () -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLaterStartKeepsWhatTheCachesHold() {
        launch();
        List<AdvertisementData> ads = CacheShared.INSTANCE.getHomePageAdvertisementList();
        List<GoodsTypeData> channels = CacheShared.INSTANCE.getGoodsTypeList();
        ads.get(0).setTitle("kept");
        // Index 1 requires at least two cached goods types.
        channels.get(1).setName("kept");
        CacheShared.INSTANCE.saveHomePageAdvertisementList(ads);
        CacheShared.INSTANCE.saveGoodsTypeList(channels);

        // The second launch must keep the edited entries rather than overwrite them.
        launch();
        assertEquals("kept", CacheShared.INSTANCE.getHomePageAdvertisementList().get(0).getTitle());
        assertEquals("kept", CacheShared.INSTANCE.getGoodsTypeList().get(1).getName());
    }
}
