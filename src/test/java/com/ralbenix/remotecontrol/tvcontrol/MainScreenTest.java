/*
 * Checks the main screen's bottom navigation and holds helpers that other screen tests in this
 * package reuse. The test taps each tab in turn and ends back on Remote. After each tap it checks
 * which fragment class sits in host_fragment. It also checks that the single ad view held by
 * AdsUtilsBanner is the only, visible child of banner_container. launchMain, tab and row are
 * static, so LaunchTest and others can reach the main screen, switch sections and pick list rows.
 */
package com.ralbenix.remotecontrol.tvcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbenix.remotecontrol.tvcontrol.sections.ChannelsSection;
import com.ralbenix.remotecontrol.tvcontrol.sections.MirroringSection;
import com.ralbenix.remotecontrol.tvcontrol.sections.RemoteSection;
import com.ralbenix.remotecontrol.tvcontrol.sections.SettingsSection;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.BannerAds.AdsUtilsBanner;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.Preferences.Pref;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Job 5: the bottom navigation switches the four sections; the banner sits in banner_container. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void bottomNavigationSwitchesSectionsWithTheBannerBelow() throws Exception {
        MainActivity main = launchMain();
        ViewGroup banner = main.findViewById(R.id.banner_container);
        // The two arrays are read in step. Ending on Remote again checks a return to a section
        // already shown.
        int[] tabs = {R.id.remote, R.id.channels, R.id.mirroring, R.id.settings, R.id.remote};
        Class<?>[] sections = {RemoteSection.class, ChannelsSection.class, MirroringSection.class, SettingsSection.class, RemoteSection.class};
        for (int i = 0; i < tabs.length; i++) {
            // The first pass taps nothing, so it checks the section shown on launch.
            if (i > 0) tab(main, tabs[i]);
            assertEquals(sections[i], main.getSupportFragmentManager().findFragmentById(R.id.host_fragment).getClass());
            // the banner that the splash loaded, moved into this screen's slot
            assertEquals(1, banner.getChildCount());
            assertSame(AdsUtilsBanner.getInstance().mAdView, banner.getChildAt(0));
            assertEquals(View.VISIBLE, banner.getVisibility());
        }
    }

    // Helpers shared by this package's screen tests.

    /** Goes through the splash of a returning user (launch ad, ads loaded) to the main screen. */
    static MainActivity launchMain() throws Exception {
        // Clearing the first-run flag makes the splash route to MainActivity instead of
        // onboarding.
        new Pref(RuntimeEnvironment.getApplication()).setFirstTime(false);
        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        TestSupport.await("the splash to move on", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Builds MainActivity from the splash's own intent, so any extras the splash put on it are
        // present.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Taps a bottom navigation item. */
    static void tab(MainActivity main, int item) throws InterruptedException {
        main.findViewById(item).performClick();
        // executePendingTransactions returns true while it still had transactions to run. Waiting
        // for false means the fragment swap has finished.
        TestSupport.await("the section to switch", () -> !main.getSupportFragmentManager().executePendingTransactions());
    }

    /** The row at position, scrolled into view and laid out. */
    static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        // scrollToPosition only requests the scroll. The view holder exists only after a layout
        // pass, so the helper waits until findViewHolderForAdapterPosition returns one before
        // taking its itemView.
        TestSupport.awaitTicking("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
