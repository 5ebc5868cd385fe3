package com.ralbenix.remotecontrol.tvcontrol;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.qonversion.android.sdk.Qonversion;
import com.qonversion.android.sdk.QonversionConfig;
import com.qonversion.android.sdk.dto.QLaunchMode;
import com.ralbenix.remotecontrol.tvcontrol.utils.AdsManager;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.AppOpenAds.ForegroungAppOpenAdsActivity;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.Constant_Ads;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.Preferences.MyPreference;

/**
 * Application class. It starts billing, and each time the app comes back to the foreground it shows
 * the app open ad over the current screen.
 */
public class MainApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleEventObserver {
    private static final String QONVERSION_PROJECT_KEY = "YOUR_QONVERSION_PROJECT_KEY";
    private Activity currentActivity;

    /**
     * Called when the app open ad flow ends.
     */
    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Qonversion.initialize(new QonversionConfig.Builder(this, QONVERSION_PROJECT_KEY, QLaunchMode.SubscriptionManagement).build());
        registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * On return to the foreground: no ad over the splash, which shows its own launch ad, none for
     * premium users or when the app open flag is off, and none until the interval since the last
     * one has passed.
     */
    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START && currentActivity != null
                && !(currentActivity instanceof SplashscreenActivity)
                && !AdsManager.getInstance().isPremium(currentActivity)
                && MyPreference.getInstance(this).getIsShowOpen() == 0
                && Constant_Ads.getInstance().isAppOpenTimerStop) {
            ForegroungAppOpenAdsActivity.getInstance().showAdIfAvailable(currentActivity);
        }
    }

    /**
     * The ad's own screen, while it shows, is not taken as the current activity.
     */
    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (!ForegroungAppOpenAdsActivity.getInstance().isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
