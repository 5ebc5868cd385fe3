/*
 * Builds the settings screen as a RecyclerView list and maps each tapped row position to one
 * action. The actions are: dropping any connected device and opening SearchActivity, opening the
 * subscription screen, two separate purchase restores, email contact, sharing, opening the store
 * page and showing the ad privacy form. Every action starts with a 100 ms vibration, and the
 * email, share and store actions run only from the callback fired when the interstitial ad is
 * dismissed. The Qonversion restore writes its result to Pref and reports it by a snackbar
 * anchored on rootView, so the inflated view is kept in a field. The banner ad is shown on resume
 * and paused on pause.
 */
package com.ralbenix.remotecontrol.tvcontrol.sections;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.qonversion.android.sdk.Qonversion;
import com.qonversion.android.sdk.dto.QonversionError;
import com.qonversion.android.sdk.dto.QonversionErrorCode;
import com.qonversion.android.sdk.dto.entitlements.QEntitlement;
import com.qonversion.android.sdk.listeners.QonversionEntitlementsCallback;
import com.ralbenix.remotecontrol.tvcontrol.Onboarding.SubscriptionActivity;
import com.ralbenix.remotecontrol.tvcontrol.R;
import com.ralbenix.remotecontrol.tvcontrol.SearchActivity;
import com.ralbenix.remotecontrol.tvcontrol.adapters.SettingsAdapter;
import com.ralbenix.remotecontrol.tvcontrol.utils.AdsManager;
import com.ralbenix.remotecontrol.tvcontrol.utils.ItemClickSupport;
import com.ralbenix.remotecontrol.tvcontrol.utils.StreamingManager;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.BannerAds.AdsUtilsBanner;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.GoogleMobileAdsConsentManager;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.InterstititalNativeAds.AdUtilsInterstitial;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.InterstititalNativeAds.adsResponceCallback;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.Preferences.Pref;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.debugger.CustomDebug;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.debugger.FAnalytics;

import org.jetbrains.annotations.NotNull;

import java.util.Map;

public class SettingsSection extends Fragment {

    private RecyclerView recyclerView;
    private LinearLayoutManager manager;
    private SettingsAdapter adapter;
    /**
     * Kept after onCreateView so callbacks that finish later can still anchor snackbars on the
     * screen's view.
     */
    View rootView;

    /**
     * Takes no arguments and only calls the constructor.
     */
    public static SettingsSection newInstance() {
        return new SettingsSection();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        recyclerView = rootView.findViewById(R.id.recycler_settings);
        adapter = new SettingsAdapter();
        manager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        // Actions are chosen only by adapter position, so they depend on the row order
        // SettingsAdapter presents; a position above 7 does nothing.
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                if (position == 0) {
                    vibrate(getActivity(), 100);
                    // Any current connection is dropped before the search screen opens, so the
                    // user picks a device while none is connected.
                    if (StreamingManager.getInstance(getContext()).isDeviceConnected()) StreamingManager.getInstance(getContext()).disconnect();
                    startActivity(new Intent(getActivity(), SearchActivity.class));
                } else if (position == 1) {
                    vibrate(getActivity(), 100);
                    startActivity(new Intent(getActivity(), SubscriptionActivity.class));
                } else if (position == 2) {
                    vibrate(getActivity(), 100);
                    AdsManager.getInstance().restorePurchases(getActivity(), rootView);
                } else if (position == 3) {
                    vibrate(getActivity(), 100);
                    // Pref is built before the asynchronous restore so the callback writes through
                    // this same instance.
                    Pref pref = new Pref(getActivity());
                    Qonversion.getSharedInstance().restore(new QonversionEntitlementsCallback() {
                        @Override
                        public void onSuccess(@NotNull Map<String, QEntitlement> entitlementsMap) {
                            // The restore callback can arrive after the fragment is detached;
                            // isAdded guards the getString and getActivity calls below, which need
                            // an attached fragment.
                            if (isAdded()) {
                                CustomDebug.e("TAG", "this is restorePurchase - " + entitlementsMap);

                                QEntitlement entitlement = entitlementsMap.get(getString(R.string.premium_access));

                                QEntitlement discount_entitlement = entitlementsMap.get(getString(R.string.discount_access));

                                // Either entitlement being present and active counts as a
                                // subscription; a key missing from the map gives null and counts
                                // as inactive.
                                if ((entitlement != null && entitlement.isActive()) || (discount_entitlement != null && discount_entitlement.isActive())) {
                                    pref.setIsRemoveAd(true);
                                    pref.setSubscribeUser(true);
                                    // Logs the premium entitlement's state when it exists,
                                    // otherwise the discount one; for example premium null and
                                    // discount active logs true.
                                    CustomDebug.e("TAG", "this is restorePurchase - " + (entitlement != null ? entitlement.isActive() : discount_entitlement.isActive()));
                                    AdsManager.getInstance().showSnackbar(getActivity(), rootView, String.format(getString(R.string.subscription_successfully_restored)));
                                } else {

                                    // With no active subscription, ads are turned back on only for
                                    // users not flagged as purchasers, so a purchaser keeps ads
                                    // removed; the subscriber flag is left as it was.
                                    if (!pref.isPurchaseUser()) {
                                        pref.setIsRemoveAd(false);
                                    }

                                    AdsManager.getInstance().showSnackbar(getActivity(), rootView, String.format(getString(R.string.no_subscription_found)));

                                }
                            }
                        }

                        @Override
                        public void onError(@NotNull QonversionError error) {
                            // Only a network failure is shown to the user; every error, that one
                            // included, is logged.
                            if (error.getCode() == QonversionErrorCode.NetworkConnectionFailed) {
                                Toast.makeText(getActivity(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
                            }
                            CustomDebug.e("TAG", "this is restorePurchase onError - " + error);
                        }
                    });
                } else if (position == 4) {
                    vibrate(getActivity(), 100);
                    // The mail action runs inside the dismissal callback, so it starts after the
                    // interstitial closes.
                    AdUtilsInterstitial.getInstance().shownewinterstitialAds(getActivity(), new adsResponceCallback() {
                        @Override
                        public void getAdsDismisedlistner() {
                            openURL("mailto:contact@developer.example");
                        }
                    });
                } else if (position == 5) {
                    vibrate(getActivity(), 100);
                    // As with the email row, sharing waits for the interstitial's dismissal
                    // callback.
                    AdUtilsInterstitial.getInstance().shownewinterstitialAds(getActivity(), new adsResponceCallback() {
                        @Override
                        public void getAdsDismisedlistner() {
                            shareAction();
                        }
                    });
                } else if (position == 6) {
                    vibrate(getActivity(), 100);
                    // The store page also opens only from the dismissal callback.
                    AdUtilsInterstitial.getInstance().shownewinterstitialAds(getActivity(), new adsResponceCallback() {
                        @Override
                        public void getAdsDismisedlistner() {
                            openURL("https://play.google.com/store/apps/details?id=com.ralbenix.remotecontrol.tvcontrol");
                        }
                    });
                } else if (position == 7) {
                    vibrate(getActivity(), 100);
                    // A non-null FormError means the privacy options form failed, and its message
                    // is toasted; null means it closed normally.
                    GoogleMobileAdsConsentManager.getInstance(getActivity()).showPrivacyOptionsForm(getActivity(), new ConsentForm.OnConsentFormDismissedListener() {
                        @Override
                        public void onConsentFormDismissed(@Nullable FormError formError) {
                            if (formError != null) {
                                Toast.makeText(getContext(), formError.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });

        // Logged each time the view is created, so coming back after the view was destroyed logs
        // the screen again.
        FAnalytics.getInstance().logEvent(getActivity(), "screen_setting", "True");

        return rootView;
    }

    /**
     * Opens the URI with ACTION_VIEW; when no installed app handles it, startActivity throws
     * ActivityNotFoundException and a long toast is shown instead of a crash.
     */
    public void openURL(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), "You don't have an app installed to open this URL.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Vibrates once for the given milliseconds: on API 26 and up through a one-shot
     * VibrationEffect at default amplitude, below that through the plain duration overload.
     * Without a vibrator service it does nothing.
     */
    private void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(milliseconds);
            }
        }
    }

    /**
     * Sends the promo text with the store link as plain text through a chooser, so the user picks
     * the target app each time rather than a default.
     */
    public void shareAction() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Control your Smart TV from Android device. " +
                "https://play.google.com/store/apps/details?id=com.ralbenix.remotecontrol.tvcontrol");
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is shown on each resume and paused in onPause, matching the fragment's
        // visible lifetime.
        AdsUtilsBanner.getInstance().ShowBannerAd(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // mAdView stays null until a banner has been created, hence the check.
        if (AdsUtilsBanner.getInstance().mAdView != null) AdsUtilsBanner.getInstance().mAdView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
