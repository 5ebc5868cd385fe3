/*
 * Shows WatchRewardedAdsDialog over a bare Activity and records its callbacks in order. Watch must
 * report a watch and then a close, while Cancel and Back report only a close, and each of the
 * three closes the dialog. Every round builds a new host and dialog, and calls is cleared between
 * rounds.
 */
package com.ralbenix.remotecontrol.tvcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.ralbenix.remotecontrol.tvcontrol.utils.ads.dialoge.WatchRewardResponse;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.dialoge.WatchRewardedAdsDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 16: the rewarded-ad offer dialog shows its title and message and reports Watch and Cancel. */
@RunWith(RobolectricTestRunner.class)
public class RewardedDialogTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    /**
     * Callback log in arrival order; JUnit makes a new test instance per test, so it starts empty.
     */
    private final List<String> calls = new ArrayList<>();

    private WatchRewardedAdsDialog show() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WatchRewardedAdsDialog dialog = new WatchRewardedAdsDialog(host, "Unlock the keyboard", "Watch a short video", new WatchRewardResponse() {
            @Override
            public void onWatchRewarded(boolean isWatch) {
                calls.add("watch " + isWatch);
            }

            @Override
            public void onClose() {
                calls.add("close");
            }
        });
        dialog.show();
        // Runs posted main-thread work so the views are in place before they are looked up.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void showsTitleAndMessage_watchAndCancelReportOnceAndClose() {
        WatchRewardedAdsDialog dialog = show();
        assertEquals("Unlock the keyboard", ((TextView) dialog.findViewById(R.id.txttitle)).getText().toString());
        assertEquals("Watch a short video", ((TextView) dialog.findViewById(R.id.txt_message)).getText().toString());

        // btn_save is the Watch button: one click gives "watch true" and then "close".
        dialog.findViewById(R.id.btn_save).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("watch true", "close"), calls);

        calls.clear();
        dialog = show();
        dialog.findViewById(R.id.txtcancel).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("close"), calls);

        // Back (the dialog is cancelable) closes it the same way
        calls.clear();
        dialog = show();
        assertTrue(dialog.isShowing());
        // Back cancels a cancelable dialog, which must report through onClose alone.
        dialog.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("close"), calls);
    }
}
