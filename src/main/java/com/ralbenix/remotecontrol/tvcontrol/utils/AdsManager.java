package com.ralbenix.remotecontrol.tvcontrol.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.snackbar.Snackbar;
import com.qonversion.android.sdk.Qonversion;
import com.qonversion.android.sdk.dto.QonversionError;
import com.qonversion.android.sdk.dto.QonversionErrorCode;
import com.qonversion.android.sdk.dto.entitlements.QEntitlement;
import com.qonversion.android.sdk.listeners.QonversionEntitlementsCallback;
import com.ralbenix.remotecontrol.tvcontrol.R;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.NetworkUtils;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.Preferences.Pref;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.debugger.CustomDebug;

import java.util.Map;

/**
 * Singleton for the app-wide ad and purchase helpers: ads start-up, the premium check, restoring
 * purchases and user messages.
 */
public class AdsManager {
    private static AdsManager instance;

    public static AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    public void init(Activity activity) {
        MobileAds.initialize(activity);
    }

    /**
     * Tells the user in a dialog when the device has no network.
     */
    public void checkInternet(Activity activity) {
        if (!NetworkUtils.isNetworkConnected(activity)) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.check_internet_connection)
                    .setMessage(R.string.internet_description)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    }

    /**
     * Rests on the two flags that the launch's entitlement check keeps up to date. Every purchase
     * and every restore also sets RemoveAd, so a restored user stays premium until that check
     * clears it.
     */
    public boolean isPremium(Context context) {
        Pref pref = new Pref(context);
        return pref.isRemoveAd() || pref.isSubscribeUser();
    }

    /**
     * Restores store purchases. An active premium or discount entitlement sets the ad-removal and
     * purchase-user flags.
     */
    public void restorePurchases(Activity activity, View view) {
        Qonversion.getSharedInstance().restore(new QonversionEntitlementsCallback() {
            @Override
            public void onSuccess(Map<String, QEntitlement> entitlements) {
                QEntitlement premium = entitlements.get(activity.getString(R.string.premium_access));
                QEntitlement discount = entitlements.get(activity.getString(R.string.discount_access));
                if ((premium != null && premium.isActive()) || (discount != null && discount.isActive())) {
                    Pref pref = new Pref(activity);
                    pref.setIsRemoveAd(true);
                    pref.setPurchaseUser(true);
                    showSnackbar(activity, view, activity.getString(R.string.purchase_successfully_restored));
                } else {
                    showSnackbar(activity, view, activity.getString(R.string.no_purchases_found));
                }
            }

            @Override
            public void onError(QonversionError error) {
                if (error.getCode() == QonversionErrorCode.NetworkConnectionFailed) {
                    Toast.makeText(activity, activity.getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
                }
                CustomDebug.e("TAG", "this is restorePurchases onError - " + error);
            }
        });
    }

    public void showSnackbar(Activity activity, View view, String text) {
        Snackbar.make(view, text, Snackbar.LENGTH_LONG).show();
    }
}
