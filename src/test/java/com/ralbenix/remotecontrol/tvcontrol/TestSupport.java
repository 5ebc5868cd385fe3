package com.ralbenix.remotecontrol.tvcontrol;

import static org.junit.Assert.fail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.connectsdk.discovery.DiscoveryManager;
import com.qonversion.android.sdk.Qonversion;
import com.ralbenix.remotecontrol.tvcontrol.utils.AppPreferences;
import com.ralbenix.remotecontrol.tvcontrol.utils.StreamingManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import tv.RokuTv;

/**
 * Shared by the tests: one stand-in TV on 127.0.0.1 for the whole run, discovery pointed at it,
 * the app's singletons dropped between tests (Robolectric gives each test a new application), and
 * bounded waits for what arrives at the TV.
 */
public final class TestSupport {
    public static final String TV_IP = "127.0.0.1";
    private static RokuTv tv;

    private TestSupport() {
    }

    /** The stand-in TV, started on first use. */
    public static synchronized RokuTv tv() throws Exception {
        if (tv == null) {
            System.setProperty("ssdp.target", TV_IP);
            tv = new RokuTv();
            tv.start(TV_IP);
        }
        return tv;
    }

    /** Saves the stand-in TV as the chosen one, as SearchActivity does on a tap. */
    public static RokuTv saveTv() throws Exception {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).saveData("deviceIp", TV_IP);
        return tv();
    }

    /** Drops the singletons and billing catalogue a test leaves behind; called after each test. */
    public static void reset() throws Exception {
        StreamingManager manager = (StreamingManager) singleton(StreamingManager.class);
        if (manager != null) {
            manager.setScreenStreaming(true); // stops its file server
            manager.setScreenStreaming(false);
        }
        DiscoveryManager discovery = (DiscoveryManager) singleton(DiscoveryManager.class);
        if (discovery != null) discovery.stop();
        for (String name : new String[]{
                "com.ralbenix.remotecontrol.tvcontrol.utils.StreamingManager",
                "com.ralbenix.remotecontrol.tvcontrol.utils.AdsManager",
                "com.ralbenix.remotecontrol.tvcontrol.utils.ads.Constant_Ads",
                "com.ralbenix.remotecontrol.tvcontrol.utils.ads.GoogleMobileAdsConsentManager",
                "com.ralbenix.remotecontrol.tvcontrol.utils.ads.Preferences.MyPreference",
                "com.ralbenix.remotecontrol.tvcontrol.utils.ads.RemoteConfig.RemoteConfig",
                "com.ralbenix.remotecontrol.tvcontrol.utils.ads.BannerAds.AdsUtilsBanner",
                "com.ralbenix.remotecontrol.tvcontrol.utils.ads.InterstititalNativeAds.AdUtilsInterstitial",
                "com.ralbenix.remotecontrol.tvcontrol.utils.ads.AppOpenAds.ForegroungAppOpenAdsActivity",
                "com.ralbenix.remotecontrol.tvcontrol.utils.ads.AppOpenAds.Launch_AppOpenAdManager",
                "com.ralbenix.remotecontrol.tvcontrol.utils.ads.InAppReview.InAppReview",
                "com.connectsdk.discovery.DiscoveryManager",
                "com.google.firebase.FirebaseApp",
                "com.google.firebase.remoteconfig.FirebaseRemoteConfig",
                "com.qonversion.android.sdk.Qonversion"}) {
            Class<?> type = Class.forName(name);
            for (Field f : type.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() == type) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        Qonversion.catalogue.clear();
        Qonversion.entitlements.clear();
        // ProcessLifecycleOwner outlives the test's application: drop the app's observer from it
        ProcessLifecycleOwner.get().getLifecycle().removeObserver((LifecycleObserver) RuntimeEnvironment.getApplication());
    }

    private static Object singleton(Class<?> type) throws Exception {
        for (Field f : type.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == type) {
                f.setAccessible(true);
                return f.get(null);
            }
        }
        return null;
    }

    /** Runs the main looper and waits (at most 10 s) until the condition holds. */
    public static void await(String what, Supplier<Boolean> condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !condition.get(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }

    /** Like await, but lets the main looper's clock run 20 ms a round (delays, polls, frames); at most 15 s. */
    public static void awaitTicking(String what, Supplier<Boolean> condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15_000; !condition.get(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    /** Whether a TextView under root shows exactly this text (a snackbar, say). */
    public static boolean showsText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (showsText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Requests that reached the TV from index {@code from} on. */
    public static List<String> requestsSince(int from) throws Exception {
        List<String> all = tv().requests();
        return new ArrayList<>(all.subList(Math.min(from, all.size()), all.size()));
    }

    /** Waits until the TV got the request, counting from index {@code from}. */
    public static void awaitRequest(int from, String request) throws Exception {
        await(request, () -> {
            try {
                return requestsSince(from).contains(request);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
