/*
 * Launch screen that starts ad consent gathering, remote config, ad manager setup and a
 * subscription entitlement check, plays a logo animation, and then sends the user to onboarding or
 * the main screen. Navigation happens only through the consent callback: it sets isConsentFetched
 * and calls checkIfReadyToLoadAds, which leads to loadLaunchAppOpenAds and then to
 * startMainActivity. The entitlement check writes the remove-ad and subscriber flags into Pref
 * from its own callback, and this class does not order that callback against the consent one.
 */
package com.ralbenix.remotecontrol.tvcontrol;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.qonversion.android.sdk.Qonversion;
import com.qonversion.android.sdk.dto.QonversionError;
import com.qonversion.android.sdk.dto.entitlements.QEntitlement;
import com.qonversion.android.sdk.listeners.QonversionEntitlementsCallback;
import com.ralbenix.remotecontrol.tvcontrol.Onboarding.OnboardingActivity;
import com.ralbenix.remotecontrol.tvcontrol.utils.AdsManager;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.AppOpenAds.ForegroungAppOpenAdsActivity;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.BannerAds.AdsUtilsBanner;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.GoogleMobileAdsConsentManager;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.InterstititalNativeAds.AdUtilsInterstitial;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.Preferences.Pref;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.RemoteConfig.RemoteConfig;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.debugger.CustomDebug;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.debugger.FAnalytics;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.AppOpenAds.Launch_AppOpenAdListener;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.AppOpenAds.Launch_AppOpenAdManager;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Map;

public class SplashscreenActivity extends AppCompatActivity {
    private static final String TAG = "SplashscreenActivity";
    private ImageView img_logo;
    private TextView textView, txt_version;
    AVLoadingIndicatorView loaderAnim;
    /**
     * Set only in the consent callback, and checkIfReadyToLoadAds does nothing until it is true.
     */
    private boolean isConsentFetched = false;
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;
    AnimatorSet animatorSet;
    private Pref prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Firebase is initialised first, before any analytics events are logged later in onCreate.
        FirebaseApp.initializeApp(this);
        prefs = new Pref(SplashscreenActivity.this);

        fetchAdConsent();
        fetchRemoteConfig();
        init();
        AdsManager.getInstance().init(this);
        checkPurchasedEntitlements();
        AdsManager.getInstance().checkInternet(this);
        FAnalytics.getInstance().logEvent(this, "screen_splash", "True");
    }

    private void fetchAdConsent() {
        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(getApplicationContext());
        // The callback runs with or without an error, and an error is only logged.
        // isConsentFetched is set to true either way, so ad loading and navigation go ahead even
        // when consent was not obtained.
        googleMobileAdsConsentManager.gatherConsent(this, consentError -> {
            if (consentError != null) {
                // Consent not obtained in current session.
                Log.e(TAG, "this is onCreate: consentError not null" + consentError.getErrorCode());
                Log.e(TAG, "this is onCreate: consentError not null" + consentError.getMessage());
            }
            isConsentFetched = true;
            checkIfReadyToLoadAds();
        });
    }

    private void fetchRemoteConfig() {
        RemoteConfig.getInstance().initRemotconfig(this);
    }


    /**
     * An active premium entitlement takes priority over the discounted one, and either sets both
     * Pref flags to true through handleEntitlement. If neither is active, both flags are set to
     * false. onError only logs, which leaves the stored flags unchanged, and exceptions thrown
     * while starting the check are sent to Crashlytics.
     */
    private void checkPurchasedEntitlements() {
        try {
            Qonversion.getSharedInstance().checkEntitlements(new QonversionEntitlementsCallback() {
                @Override
                public void onSuccess(Map<String, QEntitlement> entitlements) {
                    // The entitlement keys are read from string resources.
                    QEntitlement premiumEntitlement = entitlements.get(getString(R.string.premium_access));
                    QEntitlement discountedEntitlement = entitlements.get(getString(R.string.discount_access));

                    if (premiumEntitlement != null && premiumEntitlement.isActive()) {
                        FAnalytics.getInstance().logEvent(SplashscreenActivity.this, "Q_entitlement_premium_active", "TRUE");
                        handleEntitlement(premiumEntitlement);
                    } else if (discountedEntitlement != null && discountedEntitlement.isActive()) {
                        FAnalytics.getInstance().logEvent(SplashscreenActivity.this, "Q_entitlement_discount_active", "TRUE");

                        handleEntitlement(discountedEntitlement);
                    } else {
                        FAnalytics.getInstance().logEvent(SplashscreenActivity.this, "Q_entitlement_not_active", "TRUE");
                        CustomDebug.e("TAG", "this is checkEntitlements onSuccess premiumEntitlement isNOTActive - ");
                        prefs.setIsRemoveAd(false);
                        prefs.setSubscribeUser(false); // Handle not subscribed state
                    }
                }

                @Override
                public void onError(QonversionError error) {
                    CustomDebug.e("TAG", "this is checkEntitlements onSuccess QonversionError - "+error);
                }
            });
        } catch (Exception e) {
            Log.e("TAG", "this is error - " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Both flags are set before the switch, and every listed renew state leaves them as they were
     * set.
     */
    private void handleEntitlement(QEntitlement entitlement) {
        prefs.setIsRemoveAd(true);
        prefs.setSubscribeUser(true); // Consolidate subscription logic for both cases

        switch (entitlement.getRenewState()) {
            case NonRenewable:
            case WillRenew:
                break;
            case BillingIssue:
                break;
            case Canceled:
                break;
        }
    }

    private void init() {
        img_logo = findViewById(R.id.img_logo);
        loaderAnim = findViewById(R.id.loaderAnim);
        textView = findViewById(R.id.text_view);
        txt_version = findViewById(R.id.txt_version);


        startAnim();
    }

    /**
     * Plays in sequence: a 1000 ms fall, a 500 ms bounce scale, a 500 ms move up, then two 1000 ms
     * text fades and a 1000 ms hold, for 5000 ms in total. The logo ends at 1.5 times its size
     * with translationY -100. The start values are set first so that nothing flashes before the
     * animators begin.
     */
    void startAnim() {
        img_logo.setTranslationY(-1000); // Start above screen
        img_logo.setScaleX(0.5f); // Start smaller
        img_logo.setScaleY(0.5f); // Start smaller
        textView.setAlpha(0f);
        txt_version.setAlpha(0f);

        ObjectAnimator fallDownAnimator = ObjectAnimator.ofFloat(img_logo, "translationY", -1000, 0);
        fallDownAnimator.setDuration(1000); // Duration of fall down
        fallDownAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        // Scale up animation
        ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(img_logo, "scaleX", 0.5f, 1.5f);
        ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(img_logo, "scaleY", 0.5f, 1.5f);
        AnimatorSet scaleUpAnimatorSet = new AnimatorSet();
        scaleUpAnimatorSet.playTogether(scaleUpX, scaleUpY);
        scaleUpAnimatorSet.setDuration(500); // Duration of scale up
        scaleUpAnimatorSet.setInterpolator(new BounceInterpolator()); // Bounce effect

        // Move up animation
        ObjectAnimator scaleDownAnimator = ObjectAnimator.ofFloat(img_logo, "translationY", 0, -100);
        scaleDownAnimator.setDuration(500); // Duration of move up
        scaleDownAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        // Fade in animations for textView and txt_version
        ObjectAnimator fadeInTextView = ObjectAnimator.ofFloat(textView, "alpha", 0f, 1f);
        fadeInTextView.setDuration(1000);

        ObjectAnimator fadeInTxtVersion = ObjectAnimator.ofFloat(txt_version, "alpha", 0f, 1f);
        fadeInTxtVersion.setDuration(1000);

        // Adds a final 1000 ms to the sequence with no visible change.
        ObjectAnimator fadeImgLogo = ObjectAnimator.ofFloat(img_logo, "alpha", 1f, 1f); // Placeholder to ensure visibility
        fadeImgLogo.setDuration(1000);

        // Combine the animations
        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(fallDownAnimator, scaleUpAnimatorSet, scaleDownAnimator, fadeInTextView, fadeInTxtVersion, fadeImgLogo);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.start();
    }

    /**
     * Called from onStop. animatorSet is already set by then because startAnim runs from onCreate,
     * and cancel leaves the views at their current values.
     */
    void stopAnim() {
        animatorSet.cancel();
    }

    public void startMainActivity() {

        // The first-time flag chooses onboarding or the main screen. finish is called in both
        // branches so that Back does not return to the splash screen.
        if (prefs.isFirstTime()) {
            Log.e(TAG, "this is startMainActivity: isFirstTime");
            Intent intent = new Intent(SplashscreenActivity.this, OnboardingActivity.class);
            startActivity(intent);
            finish();
        } else {
            Log.e(TAG, "this is startMainActivity: MainActivity");
            Intent intent = new Intent(SplashscreenActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        stopAnim();
    }

    private void checkIfReadyToLoadAds() {
        if (isConsentFetched) {
            loadLaunchAppOpenAds();
        }
    }

    /**
     * Premium users go straight on. First-time users start loading the interstitial, banner and
     * foreground app-open ads and leave at once without waiting for them. Returning users first
     * see the launch app-open ad, and the same loads and the navigation run only in its completion
     * callback.
     */
    void loadLaunchAppOpenAds() {
        if (!AdsManager.getInstance().isPremium(SplashscreenActivity.this)) {
            if (prefs.isFirstTime()) {
                FAnalytics.getInstance().logEvent(SplashscreenActivity.this, "user_first_time", "True");

                AdUtilsInterstitial.getInstance().loadInterstitialAds(SplashscreenActivity.this);

                LinearLayout adContainer = findViewById(R.id.adContainer);
                AdsUtilsBanner.getInstance().loadBannerAds(this, adContainer);

                ForegroungAppOpenAdsActivity.getInstance().loadForegroungAppOpenAdsActivity(SplashscreenActivity.this);

                startMainActivity();
            } else {
                FAnalytics.getInstance().logEvent(SplashscreenActivity.this, "user_regular", "True");
                Launch_AppOpenAdManager.getInstance().showLaunchAppOpenAds(SplashscreenActivity.this, new Launch_AppOpenAdListener() {
                    @Override
                    public void onLaunchAppOpenAdComplete() {
                        FAnalytics.getInstance().logEvent(SplashscreenActivity.this, "ads_google_launch_appopen_sucess", "TRUE");

                        AdUtilsInterstitial.getInstance().loadInterstitialAds(SplashscreenActivity.this);
                        LinearLayout adContainer = findViewById(R.id.adContainer);
                        AdsUtilsBanner.getInstance().loadBannerAds(SplashscreenActivity.this, adContainer);
                        ForegroungAppOpenAdsActivity.getInstance().loadForegroungAppOpenAdsActivity(SplashscreenActivity.this);
                        startMainActivity();
                    }
                });

            }
        } else {
            startMainActivity();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


}
