// Stand-in for the Qonversion billing SDK's entry point (com.qonversion.android.sdk). Billing is not
// rebuilt: the user is unpaid and a purchase fails with BillingUnavailable. Answers arrive on the
// main looper, without a network.
package com.qonversion.android.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qonversion.android.sdk.dto.QPurchaseModel;
import com.qonversion.android.sdk.dto.QonversionError;
import com.qonversion.android.sdk.dto.QonversionErrorCode;
import com.qonversion.android.sdk.dto.entitlements.QEntitlement;
import com.qonversion.android.sdk.dto.offerings.QOffering;
import com.qonversion.android.sdk.dto.offerings.QOfferings;
import com.qonversion.android.sdk.dto.products.QProduct;
import com.qonversion.android.sdk.listeners.QonversionEntitlementsCallback;
import com.qonversion.android.sdk.listeners.QonversionOfferingsCallback;
import com.qonversion.android.sdk.listeners.QonversionProductsCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Qonversion {
    /**
     * The store's offerings with their products; the first is the main offering. Empty: no app
     * code fills it, only test code may.
     */
    public static final List<QOffering> catalogue = new ArrayList<>();
    /** The user's entitlements by id. Empty (unpaid): only test code may grant one. */
    public static final Map<String, QEntitlement> entitlements = new HashMap<>();

    private static Qonversion sharedInstance;

    private Qonversion() {
    }

    public static Qonversion initialize(QonversionConfig config) {
        sharedInstance = new Qonversion();
        return sharedInstance;
    }

    public static Qonversion getSharedInstance() {
        if (sharedInstance == null) {
            throw new IllegalStateException("Qonversion has not been initialized. You should call the initialize method before accessing the shared instance of Qonversion.");
        }
        return sharedInstance;
    }

    public void checkEntitlements(QonversionEntitlementsCallback callback) {
        post(() -> callback.onSuccess(new HashMap<>(entitlements)));
    }

    public void restore(QonversionEntitlementsCallback callback) {
        post(() -> callback.onSuccess(new HashMap<>(entitlements)));
    }

    public void purchase(Activity activity, QPurchaseModel purchaseModel, QonversionEntitlementsCallback callback) {
        post(() -> callback.onError(new QonversionError(QonversionErrorCode.BillingUnavailable, "Billing is not available on this device")));
    }

    public void offerings(QonversionOfferingsCallback callback) {
        post(() -> callback.onSuccess(new QOfferings(catalogue.isEmpty() ? null : catalogue.get(0), new ArrayList<>(catalogue))));
    }

    public void products(QonversionProductsCallback callback) {
        post(() -> {
            Map<String, QProduct> products = new HashMap<>();
            for (QOffering offering : catalogue) {
                for (QProduct product : offering.getProducts()) products.put(product.getQonversionID(), product);
            }
            callback.onSuccess(products);
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
