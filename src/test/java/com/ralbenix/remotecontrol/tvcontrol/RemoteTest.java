/*
 * Drives the remote screen of MainActivity against a TV that TestSupport serves and records, and
 * checks the key requests it receives, the review and discount prompts, and what happens with no
 * TV or an unreachable one. Each test takes the size of the TV's request log before acting and
 * reads back only later key requests through keys, so startup traffic is left out. The saved TV,
 * preferences and TV log are shared state that tearDown clears through TestSupport.reset. Most
 * tests save the TV before building MainActivity so the remote starts with a device address.
 */
package com.ralbenix.remotecontrol.tvcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;

import com.ralbenix.remotecontrol.tvcontrol.Onboarding.DiscountActivity;
import com.ralbenix.remotecontrol.tvcontrol.Onboarding.SubscriptionActivity;
import com.ralbenix.remotecontrol.tvcontrol.utils.AppPreferences;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.InAppReview.InAppReview;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.Preferences.MyPreference;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.Preferences.Pref;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 6: the remote's keys reach the TV; the review and discount thresholds; the error paths. */
@RunWith(RobolectricTestRunner.class)
public class RemoteTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    /**
     * Keeps only the key requests logged since index from, in the order the TV got them. matches
     * must cover the whole string, so any other request is dropped.
     */
    private static List<String> keys(int from) throws Exception {
        List<String> keys = new ArrayList<>();
        for (String r : TestSupport.requestsSince(from)) if (r.matches("POST /key(press|down|up)/.*")) keys.add(r);
        return keys;
    }

    /**
     * Sends the event straight to the button at (5, 5) inside it, with down and event time 0, so
     * no parent view can intercept it.
     */
    private static void touch(View button, int action) {
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
    }

    @Test
    public void keysReachTheTvAndProOpensThePaywall() throws Exception {
        TestSupport.saveTv();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Taken after setup so requests made while the screen opens are not counted.
        int from = TestSupport.tv().requests().size();
        int[] held = {R.id.btn_up, R.id.btn_down, R.id.btn_left, R.id.btn_right, R.id.btn_sound_plus, R.id.btn_sound_minus};
        String[] heldKeys = {"Up", "Down", "Left", "Right", "VolumeUp", "VolumeDown"};
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < held.length; i++) {
            View button = main.findViewById(held[i]);
            touch(button, MotionEvent.ACTION_DOWN);
            expected.add("POST /keydown/" + heldKeys[i]);
            // Waiting for this keydown first lets the comparison prove two things: the key is not
            // yet released, and the previous button's keyup came before it. At i = 1 the expected
            // list is keydown/Up, keyup/Up, keydown/Down.
            TestSupport.awaitRequest(from, expected.get(expected.size() - 1));
            assertEquals("held, not yet released", expected, keys(from));
            // This keyup is not awaited here; the next round's comparison, or the final one,
            // checks it.
            touch(button, MotionEvent.ACTION_UP);
            expected.add("POST /keyup/" + heldKeys[i]);
        }
        // Paired by position with the key names below, so the two lists must keep the same order:
        // btn_refresh gives InstantReplay and btn_hash gives Info.
        int[] pressed = {R.id.btn_ok, R.id.btn_power, R.id.btn_back, R.id.btn_home, R.id.btn_refresh, R.id.btn_hash,
                R.id.btn_rewind, R.id.btn_forawrd, R.id.btn_play, R.id.btn_mute};
        for (String key : new String[]{"Select", "PowerOff", "Back", "Home", "InstantReplay", "Info", "Rev", "Fwd", "Play", "VolumeMute"}) {
            expected.add("POST /keypress/" + key);
        }
        // All clicks go out before any wait, so the final comparison also checks that the TV got
        // them in click order.
        for (int id : pressed) main.findViewById(id).performClick();
        TestSupport.await("all keys", () -> {
            try {
                // keys declares Exception, so it is wrapped as an AssertionError inside the
                // condition.
                return keys(from).size() >= expected.size();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(expected, keys(from));

        main.findViewById(R.id.btn_pro).performClick();
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scrollingTheRemoteFromAHeldArrowStillReleasesTheKey() throws Exception {
        TestSupport.saveTv();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int from = TestSupport.tv().requests().size();
        View up = main.findViewById(R.id.btn_up);
        View remote = main.getSupportFragmentManager().findFragmentById(R.id.host_fragment).getView();
        int[] at = new int[2], origin = new int[2];
        up.getLocationInWindow(at);
        remote.getLocationInWindow(origin);
        // Centre of the arrow in the remote view's coordinates. With the arrow at (100, 300) in
        // the window, the remote at (0, 80) and an arrow size of 60 by 40, x = 130 and y = 240.
        float x = at[0] - origin[0] + up.getWidth() / 2f, y = at[1] - origin[1] + up.getHeight() / 2f;
        // a drag that starts on the arrow: the scroll view takes the touch over and cancels it for the button
        remote.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves of 40 pixels upward, 10 ms apart, end 200 pixels above the start, where the
        // release happens.
        for (int i = 1; i <= 5; i++) remote.dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, MotionEvent.ACTION_MOVE, x, y - 40 * i, 0));
        remote.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, x, y - 200, 0));
        TestSupport.awaitRequest(from, "POST /keyup/Up");
        // The cancelled press must still give exactly one keydown and one keyup.
        assertEquals(Arrays.asList("POST /keydown/Up", "POST /keyup/Up"), keys(from));
    }

    @Test
    public void reviewPromptAfterNCommandsAndDiscountDialogAfter2N() throws Exception {
        // With the counter at 2, the review prompt comes on the second command and the discount
        // dialog on the fourth.
        MyPreference.getInstance(app).setDiscountCounter(2);
        new Pref(app).setTvConnected(true);
        TestSupport.saveTv();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View ok = main.findViewById(R.id.btn_ok);

        ok.performClick();
        assertNull(ShadowDialog.getLatestDialog());
        ok.performClick();
        Dialog review = ShadowDialog.getLatestDialog();
        assertTrue(review.isShowing());
        review.findViewById(R.id.btnRateNow).performClick();
        // The dialog is only checked as closed once the review flow has marked the app rated.
        TestSupport.await("the review flow to end", () -> InAppReview.isRate(app));
        assertFalse(review.isShowing());

        ok.performClick();
        // The third command opens no new dialog.
        assertSame(review, ShadowDialog.getLatestDialog());
        ok.performClick();
        Dialog discount = ShadowDialog.getLatestDialog();
        assertTrue(discount.isShowing());
        discount.findViewById(R.id.btnViewOffer).performClick();
        assertEquals(DiscountActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noPromptsWhenRatedPremiumOrTvNotConnected() throws Exception {
        // At 1, the two clicks reach both the review point and the discount point, so the absence
        // of any dialog covers both prompts.
        MyPreference.getInstance(app).setDiscountCounter(1);
        Pref pref = new Pref(app);
        pref.setTvConnected(true);
        pref.setSubscribeUser(true);
        InAppReview.rated(app);
        TestSupport.saveTv();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_ok).performClick();
        main.findViewById(R.id.btn_ok).performClick();
        assertNull("rated: no review; premium: no discount", ShadowDialog.getLatestDialog());

        // not rated, but the TV is not connected; the counters start again in a new section
        app.getSharedPreferences("sharedpreferences", 0).edit().clear().commit();
        pref.setTvConnected(false);
        MainScreenTest.tab(main, R.id.settings);
        MainScreenTest.tab(main, R.id.remote);
        main.findViewById(R.id.btn_ok).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noTvSavedOrTvUnreachable() throws Exception {
        // The TV server runs but is never saved, so the app has no device address.
        int from = TestSupport.tv().requests().size();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_ok).performClick();
        assertEquals(main.getString(R.string.noTVConnected), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        MainScreenTest.tab(main, R.id.channels);
        assertEquals(main.getString(R.string.noTVConnected), ShadowToast.getTextOfLatestToast());

        // a loopback address where no TV listens
        AppPreferences.getInstance(app).saveData("deviceIp", "127.0.0.2");
        MainScreenTest.tab(main, R.id.remote);
        main.findViewById(R.id.btn_home).performClick();
        // The failure shows only in the StreamingManager log, so the test waits for that line and
        // then checks that no key reached the recording TV.
        TestSupport.await("the key to fail", () -> ShadowLog.getLogsForTag("StreamingManager").stream()
                .anyMatch(log -> log.msg.equals("keypress/Home failed")));
        assertTrue(keys(from).isEmpty());
    }
}
