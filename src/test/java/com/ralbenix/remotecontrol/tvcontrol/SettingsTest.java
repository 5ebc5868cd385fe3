/*
 * Drives each row of the settings list on MainActivity's settings tab in turn and checks what it
 * does. The checks cover a dropped connection with the search screen opened, the subscription
 * screen, the restore answers shown as text on screen, a mail intent, a send intent wrapped for
 * sharing, the store link and a toast about privacy options. Rows are clicked in order 0 to 7 on
 * one activity. Each started intent is taken with getNextStartedActivity, so the next check sees
 * only what its own row started.
 */
package com.ralbenix.remotecontrol.tvcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.connectsdk.device.ConnectableDevice;
import com.qonversion.android.sdk.Qonversion;
import com.qonversion.android.sdk.dto.entitlements.QEntitlement;
import com.qonversion.android.sdk.dto.entitlements.QEntitlementRenewState;
import com.ralbenix.remotecontrol.tvcontrol.Onboarding.SubscriptionActivity;
import com.ralbenix.remotecontrol.tvcontrol.utils.StreamingManager;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.Preferences.Pref;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 14: each settings row does its thing. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.ralbenix.remotecontrol.tvcontrol";

    @After
    public void tearDown() throws Exception {
        // Clears the StreamingManager that holds this test's device, the entitlement put in for
        // the restore row and the app's other singletons, so none of them carry into the next
        // test.
        TestSupport.reset();
    }

    @Test
    public void eachRowDoesItsAction() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The ConnectableDevice here starts out connected, which the reconnect row's assertFalse
        // below relies on.
        ConnectableDevice device = new ConnectableDevice(TestSupport.TV_IP, "Stand-in Roku", "Stand-in Roku TV", "Roku", "http://127.0.0.1:8060/");
        StreamingManager.getInstance(app).setDevice(device);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainScreenTest.tab(main, R.id.settings);
        RecyclerView list = main.findViewById(R.id.recycler_settings);
        // The decor view is the root searched for the restore answers, so text shown anywhere in
        // the window, such as a snackbar, is found.
        View screen = main.getWindow().getDecorView();

        // 0 reconnect: the connection is dropped and the search opens
        MainScreenTest.row(list, 0).performClick();
        assertFalse(device.isConnected());
        // getNextStartedActivity also removes the intent from the queue, so the premium check
        // below sees only what row 1 starts.
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // 1 premium
        MainScreenTest.row(list, 1).performClick();
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // 2 restore purchases, with nothing bought
        MainScreenTest.row(list, 2).performClick();
        // await idles the main looper for up to 10 s until the text appears, so an answer that
        // arrives after the click still counts.
        TestSupport.await("the restore answer", () -> TestSupport.showsText(screen, app.getString(R.string.no_purchases_found)));
        // 3 restore subscription, with an active one
        Qonversion.entitlements.put(app.getString(R.string.premium_access), new QEntitlement(true, QEntitlementRenewState.WillRenew));
        MainScreenTest.row(list, 3).performClick();
        TestSupport.await("the restore answer", () -> TestSupport.showsText(screen, app.getString(R.string.subscription_successfully_restored)));
        // A successful restore must also leave the user marked as subscribed in Pref.
        assertTrue(new Pref(app).isSubscribeUser());
        // 4 contact, 5 share, 6 rate
        MainScreenTest.row(list, 4).performClick();
        // peekNextStartedActivity leaves the intent queued, so the wait does not consume it before
        // the next line reads it.
        TestSupport.await("the mail app", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        MainScreenTest.row(list, 5).performClick();
        TestSupport.await("the share sheet", () -> shadowOf(main).peekNextStartedActivity() != null);
        // The started intent carries the actual send intent in EXTRA_INTENT, as a share chooser
        // does.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the end of the text is checked, so any message may come before the store link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE_LINK));
        MainScreenTest.row(list, 6).performClick();
        TestSupport.await("the store", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(STORE_LINK, shadowOf(main).getNextStartedActivity().getDataString());
        // 7 privacy options: the consent stand-in has no form and says so
        MainScreenTest.row(list, 7).performClick();
        // ShadowToast gives only the latest toast's text, so the wait ends once this row's message
        // is the most recent toast.
        TestSupport.await("the privacy answer", () -> "No privacy options form is available.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
