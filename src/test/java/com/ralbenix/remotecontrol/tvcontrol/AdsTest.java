/*
 * Robolectric tests that walk the app from the splash into its screens and check where ads appear:
 * at launch, as a banner, before the contact mail app opens, on the search screen and on return
 * from the background. Shown ads are counted from the analytics events that the app logs under the
 * FirebaseAnalytics tag. Loaded ads are read from the banner and interstitial singletons. The
 * helpers launch and search each consume the started-activity intent they read, so a later read
 * sees only newer intents. A premium entitlement removes every ad, and with no network the splash
 * shows a dialog and nothing loads.
 */
package com.ralbenix.remotecontrol.tvcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.qonversion.android.sdk.Qonversion;
import com.qonversion.android.sdk.dto.entitlements.QEntitlement;
import com.qonversion.android.sdk.dto.entitlements.QEntitlementRenewState;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.BannerAds.AdsUtilsBanner;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.InterstititalNativeAds.AdUtilsInterstitial;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.Preferences.MyPreference;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.Preferences.Pref;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Job 15: launch app-open ad, banner, interstitial between screens, native ad and the app-open ad on
 * return to the foreground; none for premium users; none loaded without a network. The ad stand-ins
 * keep no record, so what was shown is read from the app's own analytics events (logged by the
 * analytics stand-in) and from the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * JUnit runs this after every test, including failed ones, so the looper idle and the reset
     * always follow the last step.
     */
    @After
    public void tearDown() throws Exception {
        // ProcessLifecycleOwner outlives the test: leave it in the background
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.reset();
    }

    /**
     * The trailing space in the prefix makes the match exact on the event name. For example,
     * counting "ads_google_appopen_sucess" skips lines for "ads_google_launch_appopen_sucess",
     * whose text differs right after "event ads_google_".
     */
    private static long events(String name) {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().filter(log -> log.msg.startsWith("event " + name + " ")).count();
    }

    /** The splash of a returning user, finished, and the main screen it opens. */
    private static ActivityController<MainActivity> launch() throws Exception {
        // Clearing the first-time flag sends the splash down the returning-user path instead of
        // the first-run path.
        new Pref(RuntimeEnvironment.getApplication()).setFirstTime(false);
        ActivityController<SplashscreenActivity> splash = Robolectric.buildActivity(SplashscreenActivity.class).setup();
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it
        // with getNextStartedActivity.
        TestSupport.await("the splash to move on", () -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        // The splash is taken through pause, stop and destroy before the main screen is built, so
        // only the main screen stays alive.
        splash.pause().stop().destroy();
        // The main screen is built from the splash's own intent, so it receives whatever extras
        // the splash put on it.
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /** The app goes to the background (its screen stopped) and comes back. */
    private static void leaveAndReturn(ActivityController<?> screen) {
        screen.pause().stop();
        // ProcessLifecycleOwner reports the app as stopped only after a short delay. Idling for a
        // second lets that report happen, so the restart below counts as a return to the
        // foreground.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.start().resume();
        // Runs the work queued by start and resume, such as an app-open ad request, before the
        // caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The search screen opened from settings, once it has listed the stand-in TV. */
    private static ActivityController<SearchActivity> search(MainActivity main) throws Exception {
        TestSupport.tv();
        MainScreenTest.tab(main, R.id.settings);
        // Settings row 0 opens the search screen, whose intent is taken from the main screen
        // below.
        MainScreenTest.row(main.findViewById(R.id.recycler_settings), 0).performClick();
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        RecyclerView devices = search.get().findViewById(R.id.recycler_devices);
        TestSupport.awaitTicking("the TV to be found", () -> devices.getAdapter().getItemCount() == 1);
        return search;
    }

    @Test
    public void adsAroundTheJobs() throws Exception {
        // Initialising ProcessLifecycleOwner is what lets the app see foreground and background
        // changes, which the app-open ad on return depends on.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<MainActivity> screen = launch();
        MainActivity main = screen.get();
        assertEquals(1, events("ads_google_launch_appopen_sucess"));
        ViewGroup banner = main.findViewById(R.id.banner_container);
        // The banner singleton's ad view has been added as the first child of the main screen's
        // banner container.
        assertSame(AdsUtilsBanner.getInstance().mAdView, banner.getChildAt(0));

        // back from the background: an app-open ad; not again before its interval has passed
        leaveAndReturn(screen);
        TestSupport.await("the app-open ad", () -> events("ads_google_appopen_sucess") == 1);
        leaveAndReturn(screen);
        // The second return also shows nothing new, because it comes inside the app-open interval
        // started by the first ad.
        assertEquals(1, events("ads_google_appopen_sucess"));

        // between screens: contact opens the mail app once the interstitial is closed
        MainScreenTest.tab(main, R.id.settings);
        // Settings row 4 is contact. Nothing starts yet, because the interstitial shows before the
        // mail app.
        MainScreenTest.row(main.findViewById(R.id.recycler_settings), 4).performClick();
        assertNull(shadowOf(main).peekNextStartedActivity());
        TestSupport.await("the interstitial to close", () -> shadowOf(main).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the mail intent, so the search helper later reads its
        // own intent and not this one.
        assertEquals("mailto", shadowOf(main).getNextStartedActivity().getData().getScheme());
        assertEquals(1, events("ads_google_interstitial_sucess"));
        // A successful interstitial leaves a positive last-load time in the preferences.
        assertTrue(MyPreference.getInstance(app).getInterstitialLastLoadTime() > 0);

        // a native ad on the search screen
        ActivityController<SearchActivity> search = search(main);
        ViewGroup slot = search.get().findViewById(R.id.fl_adplaceholder);
        TestSupport.awaitTicking("the native ad", () -> slot.getChildCount() == 1);
        assertTrue(slot.getChildAt(0) instanceof NativeAdView);
        // Stopping both screens puts the process in the background, which the idle in tearDown
        // relies on.
        search.pause().stop();
        screen.pause().stop();
    }

    @Test
    public void anInterstitialThatCannotShowLetsTheJobGoOn() throws Exception {
        ActivityController<MainActivity> screen = launch();
        MainActivity main = screen.get();
        TestSupport.await("an interstitial", () -> AdUtilsInterstitial.getInstance().interstitialAd != null);
        // The first loaded interstitial is kept so it can be compared with the one loaded later.
        Object loaded = AdUtilsInterstitial.getInstance().interstitialAd;
        MainScreenTest.tab(main, R.id.settings);

        // contact, and the app leaves the foreground before the ad comes up
        MainScreenTest.row(main.findViewById(R.id.recycler_settings), 4).performClick();
        // The screen stops right after the tap, before the ad can come up. Even so, the mail app
        // still opens.
        screen.pause().stop();
        TestSupport.await("the mail app", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("mailto", shadowOf(main).getNextStartedActivity().getData().getScheme());
        assertEquals(0, events("ads_google_interstitial_sucess"));
        assertNotNull("a new interstitial", AdUtilsInterstitial.getInstance().interstitialAd);
        // A different object shows that an interstitial which could not show is replaced by a
        // fresh load and not reused.
        assertNotSame(loaded, AdUtilsInterstitial.getInstance().interstitialAd);
    }

    @Test
    public void premiumUserGetsNoAds() throws Exception {
        // The entitlement is stored under the premium access key before launch, so the splash and
        // every later screen see a premium user.
        Qonversion.entitlements.put(app.getString(R.string.premium_access), new QEntitlement(true, QEntitlementRenewState.WillRenew));
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<MainActivity> screen = launch();
        MainActivity main = screen.get();
        assertEquals(0, events("ads_google_launch_appopen_sucess"));
        assertEquals(View.GONE, main.findViewById(R.id.banner_container).getVisibility());
        assertNull(AdsUtilsBanner.getInstance().mAdView);
        assertNull(AdUtilsInterstitial.getInstance().interstitialAd);

        leaveAndReturn(screen);
        MainScreenTest.tab(main, R.id.settings);
        MainScreenTest.row(main.findViewById(R.id.recycler_settings), 4).performClick();
        // Something starts at once with no ad in between. Taking the intent here also keeps the
        // search helper from reading it.
        assertNotNull("no interstitial in between", shadowOf(main).getNextStartedActivity());
        ActivityController<SearchActivity> search = search(main);
        assertEquals(View.GONE, search.get().findViewById(R.id.rel_ads).getVisibility());
        assertEquals(0, ((ViewGroup) search.get().findViewById(R.id.fl_adplaceholder)).getChildCount());
        // Each count is zero or more, so a sum of zero proves every one of the three is zero.
        assertEquals(0, events("ads_google_appopen_sucess") + events("ads_google_interstitial_sucess") + events("ads_google_native_sucess"));
        search.pause().stop();
        screen.pause().stop();
    }

    @Test
    public void withoutNetworkTheSplashSaysSoAndNoAdsLoad() throws Exception {
        // With no active network info, NetworkUtils.isNetworkConnected returns false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        new Pref(app).setFirstTime(false);
        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.check_internet_connection), shadowOf(dialog).getTitle().toString());
        // Even offline, the splash still moves on to the main screen after showing its dialog.
        TestSupport.await("the splash to move on", () -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.banner_container)).getChildCount());
        assertNull(AdUtilsInterstitial.getInstance().interstitialAd);
    }
}
