/*
 * Robolectric tests for the channels tab. The main screen is opened on that tab, and the tests
 * wait for the grid to fill from the TV's list of apps. A premium user's tap launches the chosen
 * app on the TV. A raw apps document is fed straight to the section's parser to check names,
 * entities and empty entries. A user who is not premium gets the subscription screen from both the
 * channels grid and the remote's keyboard button, and no launch is sent.
 */
package com.ralbenix.remotecontrol.tvcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralbenix.remotecontrol.tvcontrol.Onboarding.SubscriptionActivity;
import com.ralbenix.remotecontrol.tvcontrol.sections.ChannelsSection;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.Preferences.Pref;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import tv.RokuTv;

/** Job 8: the channels grid from the TV's query/apps, launching for premium users; its parsing and gating. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

    @Before
    public void dropGlidesCache() {
        Glide.tearDown(); // so that the icons are fetched from the TV again
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    private static MainActivity channels() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainScreenTest.tab(main, R.id.channels);
        return main;
    }

    /**
     * Waits until the grid has an adapter holding exactly the given number of items, which also
     * lets a refill be waited for after a new parse.
     */
    private static RecyclerView grid(MainActivity main, int size) throws InterruptedException {
        RecyclerView grid = main.findViewById(R.id.recycler_channels);
        TestSupport.await("the grid", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == size);
        return grid;
    }

    private static String name(RecyclerView grid, int position) throws InterruptedException {
        return ((TextView) MainScreenTest.row(grid, position).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void gridOfTheTvsChannelsAndTapLaunchesForPremium() throws Exception {
        new Pref(RuntimeEnvironment.getApplication()).setSubscribeUser(true);
        RokuTv tv = TestSupport.saveTv();
        // Requests made before this point are skipped by the later checks, which look only at the
        // tail from this index.
        int from = tv.requests().size();
        MainActivity main = channels();
        RecyclerView grid = grid(main, 4);
        String[] names = {"Movies", "News", "Music", "Weather"};
        for (int i = 0; i < names.length; i++) assertEquals(names[i], name(grid, i));
        TestSupport.awaitTicking("the icons from the TV", () -> {
            List<String> sent = tv.requests().subList(from, tv.requests().size());
            for (int i = 0; i < names.length; i++) {
                // Each icon id is 1000 plus its position plus one, so position 0 asks for icon
                // 1001 and position 3 asks for 1004.
                if (!sent.contains("GET /query/icon/100" + (i + 1))) return false;
                // An icon counts as loaded only once its ImageView holds a drawable as well as
                // having been requested.
                if (((ImageView) grid.getChildAt(i).findViewById(R.id.image)).getDrawable() == null) return false;
            }
            return true;
        });

        // Position 2, "Music", has id 1003, so tapping it should post the launch for 1003.
        MainScreenTest.row(grid, 2).performClick();
        TestSupport.awaitRequest(from, "POST /launch/1003");
        // The apps query is the first request after the counter, which puts the grid's fetch
        // before any icon or launch.
        assertEquals("GET /query/apps", TestSupport.requestsSince(from).get(0));
    }

    @Test
    public void parsesAppsWithEntitiesAttributesAndEmptyNames() throws Exception {
        TestSupport.saveTv();
        MainActivity main = channels();
        grid(main, 4);
        ChannelsSection section = (ChannelsSection) main.getSupportFragmentManager().findFragmentById(R.id.host_fragment);
        // The input covers attributes in either order, an escaped ampersand and a self-closing app
        // with no text.
        section.parseXML("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<apps>\n"
                + "<app id=\"tvinput.hdmi1\" type=\"tvin\" version=\"1.0.0\">HDMI 1</app>\n"
                + "<app type=\"appl\" id=\"12\" subtype=\"ndka\" version=\"5.1\">Tom &amp; Jerry</app>\n"
                + "<app id=\"837\" type=\"appl\" version=\"2.0\"/>\n</apps>\n");
        // The grid drops from four items to three, so the parse replaces the earlier list and does
        // not add to it.
        RecyclerView grid = grid(main, 3);
        assertEquals("HDMI 1", name(grid, 0));
        assertEquals("Tom & Jerry", name(grid, 1));
        // The self-closing app still gets a cell, with an empty name.
        assertEquals("", name(grid, 2));
    }

    @Test
    public void nonPremiumUserGetsThePaywallFromChannelsAndKeyboard() throws Exception {
        // No subscribe flag is set here, so the user is not premium.
        int from = TestSupport.saveTv().requests().size();
        MainActivity main = channels();
        MainScreenTest.row(grid(main, 4), 0).performClick();
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        MainScreenTest.tab(main, R.id.remote);
        main.findViewById(R.id.btn_keyboard).performClick();
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Neither tap sent any launch command to the TV.
        assertFalse(TestSupport.requestsSince(from).stream().anyMatch(r -> r.startsWith("POST /launch/")));
    }
}
