/*
 * Runs SearchActivity against a TV that TestSupport serves, which must be running before the
 * screen is built so discovery can find it. A tap on the found row stores the TV's address in
 * AppPreferences and in StreamingManager, marks the TV connected in Pref, shows a toast and
 * finishes the screen. The ssdp.target system property sets where a screen searches. A destroyed
 * screen must not fill its list later, and a screen that comes back from the background must
 * search again. The troubleshooting dialog appears after five seconds until its don't-show-again
 * box is checked.
 */
package com.ralbenix.remotecontrol.tvcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbenix.remotecontrol.tvcontrol.utils.AppPreferences;
import com.ralbenix.remotecontrol.tvcontrol.utils.StreamingManager;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.Preferences.MyPreference;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.Preferences.Pref;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Job 9: SearchActivity finds the stand-in TV and connects to it; its troubleshooting dialog. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    /**
     * Starts the TV server first, then builds the screen through its whole setup lifecycle.
     */
    private static SearchActivity search() throws Exception {
        TestSupport.tv();
        return Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    @Test
    public void listsTheTvFoundAndATapConnectsToIt() throws Exception {
        SearchActivity screen = search();
        RecyclerView list = screen.findViewById(R.id.recycler_devices);
        TestSupport.awaitTicking("the TV in the list", () -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Stand-in Roku", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rel_ads).getVisibility());
        // The ad placeholder must hold exactly one view.
        assertEquals(1, ((FrameLayout) screen.findViewById(R.id.fl_adplaceholder)).getChildCount());

        row.performClick();
        assertEquals(TestSupport.TV_IP, AppPreferences.getInstance(screen).getString("deviceIp"));
        assertEquals(TestSupport.TV_IP, StreamingManager.getInstance(screen).getDevice().getIpAddress());
        assertTrue(new Pref(screen).isTvConnected());
        assertEquals("Device Connected", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void searchGoesOnAfterAReturnAndAClosedScreenHearsNoMore() throws Exception {
        TestSupport.tv();
        // a first screen closed before anything answered
        System.setProperty("ssdp.target", TestSupport.TV_IP + ":9");
        ActivityController<SearchActivity> closed = Robolectric.buildActivity(SearchActivity.class).setup();
        // The property is restored right after setup, so only the first screen got the other
        // target.
        System.setProperty("ssdp.target", TestSupport.TV_IP);
        RecyclerView closedList = closed.get().findViewById(R.id.recycler_devices);
        closed.pause().stop().destroy();

        ActivityController<SearchActivity> shown = Robolectric.buildActivity(SearchActivity.class).setup();
        RecyclerView list = shown.get().findViewById(R.id.recycler_devices);
        TestSupport.awaitTicking("the TV in the list", () -> list.getAdapter().getItemCount() == 1);
        // Two more seconds pass so that any late answer meant for the destroyed screen would have
        // run; its list must still be empty.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0, closedList.getAdapter().getItemCount());

        // to the background and back: the search starts again
        int from = TestSupport.tv().requests().size();
        // The log index is taken first, so only a device-info query sent after the return counts.
        shown.pause().stop().restart().start().resume();
        TestSupport.awaitRequest(from, "GET /query/device-info");
    }

    @Test
    public void troubleshootingAfterFiveSecondsUntilDontShowAgain() throws Exception {
        SearchActivity screen = search();
        // At 4.9 s there is no dialog, and after 200 ms more (5.1 s) there is one, which places
        // the delay between the two.
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_troubleshooting_ok).performClick();
        assertFalse(dialog.isShowing());
        // OK alone must not turn the dialog off.
        assertFalse(MyPreference.getInstance(screen).isTroubleshootingDialogDisabled());

        SearchActivity again = search();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.CheckBox) dialog.findViewById(R.id.cb_dont_show_again)).setChecked(true);
        dialog.findViewById(R.id.btn_troubleshooting_ok).performClick();
        assertTrue(MyPreference.getInstance(again).isTroubleshootingDialogDisabled());

        // Cleared so that a null after six more seconds proves this third screen showed no dialog,
        // rather than finding an older one.
        ShadowAlertDialog.reset();
        search();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
