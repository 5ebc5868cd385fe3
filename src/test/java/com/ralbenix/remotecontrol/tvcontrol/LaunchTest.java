/*
 * Checks where SplashscreenActivity sends the user and what it changes on the way. The launch
 * helper builds the splash and waits for its next started activity. A first run must land on
 * onboarding, with the unpaid flags reset and the remote-config defaults stored. A later run must
 * land on MainActivity. An entitlement that disappears between launches must bring the pro button
 * back.
 */
package com.ralbenix.remotecontrol.tvcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.qonversion.android.sdk.Qonversion;
import com.qonversion.android.sdk.dto.entitlements.QEntitlement;
import com.qonversion.android.sdk.dto.entitlements.QEntitlementRenewState;
import com.ralbenix.remotecontrol.tvcontrol.Onboarding.OnboardingActivity;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.Preferences.MyPreference;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.Preferences.Pref;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the splash gathers consent, copies remote config, checks entitlements and routes. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    /**
     * The splash moves on asynchronously. This waits on peekNextStartedActivity, which leaves the
     * intent queued, and only then takes it with getNextStartedActivity.
     */
    private Intent launch() throws InterruptedException {
        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        TestSupport.await("the splash to move on", () -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunOpensOnboardingAndClearsUnpaidFlags() throws Exception {
        Pref pref = new Pref(RuntimeEnvironment.getApplication());
        // Both flags are set true beforehand, so the asserts below prove the splash cleared them
        // rather than that they were never set.
        pref.setIsRemoveAd(true);
        pref.setSubscribeUser(true);

        Intent next = launch();

        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(pref.isRemoveAd());
        assertFalse(pref.isSubscribeUser());
        // remote-config defaults copied into the preferences
        assertEquals("ca-app-pub-3940256099942544/9257395921", MyPreference.getInstance(RuntimeEnvironment.getApplication()).getAppOpenAdId());
    }

    @Test
    public void laterRunOpensMainScreen() throws Exception {
        new Pref(RuntimeEnvironment.getApplication()).setFirstTime(false);

        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void lapsedEntitlementEndsPremiumAfterARestore() throws Exception {
        // Restores a purchase from the settings list, row 2, while an active premium entitlement
        // is in place. This sets the purchase flag before the relaunch.
        MainActivity main = MainScreenTest.launchMain();
        MainScreenTest.tab(main, R.id.settings);
        Qonversion.entitlements.put(RuntimeEnvironment.getApplication().getString(R.string.premium_access), new QEntitlement(true, QEntitlementRenewState.WillRenew));
        MainScreenTest.row(main.findViewById(R.id.recycler_settings), 2).performClick();
        TestSupport.await("the restore answer", () -> TestSupport.showsText(main.getWindow().getDecorView(),
                main.getString(R.string.purchase_successfully_restored)));
        assertTrue(new Pref(main).isPurchaseUser());

        // Emptying the fake entitlements before relaunching is what makes the entitlement lapse. A
        // visible pro button on the new main screen shows premium was ended.
        Qonversion.entitlements.clear();
        MainActivity relaunched = MainScreenTest.launchMain();

        assertEquals(View.VISIBLE, relaunched.findViewById(R.id.btn_pro).getVisibility());
    }
}
