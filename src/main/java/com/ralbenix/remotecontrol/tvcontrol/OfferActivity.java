/*
 * Paywall screen that sells a discounted lifetime product through the Qonversion SDK. onCreate
 * binds the views and Pref, then displayingProducts fetches offerings. When the discount offering
 * exists, it fills DiscountproducT with the products map asynchronously. Tapping the subscribe
 * button looks up one product by a string-resource key and starts a purchase. An active
 * entitlement stores the subscribed and ad-free flags in Pref before gotoNextActivity leaves the
 * screen, while failures are reported by toasts and analytics events.
 */
package com.ralbenix.remotecontrol.tvcontrol;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.qonversion.android.sdk.Qonversion;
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
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.NetworkUtils;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.Preferences.Pref;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.debugger.CustomDebug;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.debugger.FAnalytics;

import java.util.HashMap;
import java.util.Map;

public class OfferActivity extends AppCompatActivity {
    /**
     * Created in init; holds the first-run flag and the subscription and ad-removal flags written
     * after a purchase.
     */
    Pref prefs;

    Button DbtnSubscribe;
    TextView DtxtPrice;
    /**
     * Offering identifier that must be found among the fetched offerings before any products are
     * loaded.
     */
    String Discountofferid = "discount_offering";

    /**
     * Starts empty and is replaced whole by the map from the products callback. Until that
     * arrives, a tap on subscribe takes the empty branch and shows the no-internet toast.
     */
    Map<String, QProduct> DiscountproducT = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer);

        // init has to run first because the click listener below is attached to the button that
        // init looks up.
        init();
        displayingProducts();

        DbtnSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DicountsubscriptionCall();
            }
        });

    }

    private void DicountsubscriptionCall() {
        // An empty map means products were never loaded: the main offering was missing or empty,
        // the discount offering was absent, a fetch failed or none has finished yet. Every one of
        // these cases is reported as a connection problem.
        if (!DiscountproducT.isEmpty()) {

            String offeringName =getString( R.string.discount_lifetime_offer);
            // The lookup key is the string resource discount_lifetime_offer, so that resource must
            // match a key in the products map.
            QProduct product = DiscountproducT.get(offeringName);
            // The network is checked before buying; an offline tap gives a toast and a
            // Q_subscriptionCall_noInternet event.
            if (NetworkUtils.isNetworkConnected(this)) {
                QPurchaseModel purchaseModel = product.toPurchaseModel();
                Qonversion.getSharedInstance().purchase(this, purchaseModel, new QonversionEntitlementsCallback() {
                    @Override
                    public void onSuccess(@NonNull Map<String, QEntitlement> entitlements) {
                        CustomDebug.e("TAG", "this is subscriptionCall onSuccess - " + entitlements);
                        QEntitlement premiumEntitlement = entitlements.get(getString( R.string.discount_access));
                        // A successful callback is not enough on its own: the entitlement named by
                        // the discount_access resource must be present and active. Otherwise
                        // nothing happens and the user stays on this screen.
                        if (premiumEntitlement != null && premiumEntitlement.isActive()) {
                            // Both flags are written before navigating away.
                            prefs.setIsRemoveAd(true);
                            prefs.setSubscribeUser(true);
                            CustomDebug.e("TAG", "this is subscriptionCall onSuccess premiumEntitlement isActive - ");

                            gotoNextActivity();
                        }
                    }

                    @Override
                    public void onError(@NonNull QonversionError error) {
                        CustomDebug.e("TAG", "this is subscriptionCall error - " + error);
                        // Each listed error code maps to a toast, an analytics event or both. A
                        // cancel only sends an event, and any code not listed gets no user message
                        // beyond the debug log.
                        if (error.getCode() == QonversionErrorCode.PurchaseCanceled) {
                            FAnalytics.getInstance().logEvent(OfferActivity.this, "Q_product_purchaseCancel", "True");

                        } else if (error.getCode() == QonversionErrorCode.BillingUnavailable) {
                            Toast.makeText(OfferActivity.this, getString(R.string.billing_un_available), Toast.LENGTH_SHORT).show();
                            FAnalytics.getInstance().logEvent(OfferActivity.this, "Q_product_billingUnavailable", "True");

                        } else if (error.getCode() == QonversionErrorCode.NetworkConnectionFailed) {
                            Toast.makeText(OfferActivity.this, getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();

                        } else if (error.getCode() == QonversionErrorCode.ProductNotFound) {
                            Toast.makeText(OfferActivity.this, getString(R.string.product_not_found_try_again_later), Toast.LENGTH_SHORT).show();
                            FAnalytics.getInstance().logEvent(OfferActivity.this, "Q_product_notFound", "True");

                        } else if (error.getCode() == QonversionErrorCode.PurchasePending) {
                            Toast.makeText(OfferActivity.this, getString(R.string.purchase_pending), Toast.LENGTH_SHORT).show();
                            FAnalytics.getInstance().logEvent(OfferActivity.this, "Q_product_purchasePending", "True");

                        } else if (error.getCode() == QonversionErrorCode.PurchaseInvalid) {
                            Toast.makeText(OfferActivity.this, getString(R.string.purchase_failed), Toast.LENGTH_SHORT).show();
                            FAnalytics.getInstance().logEvent(OfferActivity.this, "Q_product_purchasefailed", "True");

                        }

                    }
                });
            } else {
                Toast.makeText(OfferActivity.this, getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
                FAnalytics.getInstance().logEvent(OfferActivity.this, "Q_subscriptionCall_noInternet", "True");

            }
        } else {
            Toast.makeText(OfferActivity.this, getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
            FAnalytics.getInstance().logEvent(OfferActivity.this, "Q_subscriptionCall_noInternet", "True");

        }
    }



    private void gotoNextActivity() {
        if (prefs.isFirstTime()) {
            // Clearing the flag makes this branch run once. On that first run MainActivity is
            // opened and this screen finished; on later runs the screen simply goes back.
            prefs.setFirstTime(false);
            startActivity(new Intent(OfferActivity.this, MainActivity.class));
            finish();
        } else {
            onBackPressed();
        }
    }

    private void displayingProducts() {

        Qonversion.getSharedInstance().offerings(new QonversionOfferingsCallback() {
            @Override
            public void onSuccess(@NonNull QOfferings offerings) {
                CustomDebug.e("TAG", "this is offerings - " + offerings);
                // The discount offering is looked up only when the main offering exists and has
                // products; otherwise nothing is loaded and no message is shown.
                if (offerings.getMain() != null && !offerings.getMain().getProducts().isEmpty()) {

                    QOffering offering = offerings.offeringForID(Discountofferid);
                    if (offering != null) {
                        // Although this is gated on the offering, products() is called without it,
                        // and the map it returns replaces DiscountproducT whole.
                        Qonversion.getSharedInstance().products(new QonversionProductsCallback() {
                            @Override
                            public void onSuccess(@NonNull Map<String, QProduct> productsList) {
                                CustomDebug.e("TAG", "this is productsList - " + productsList);
                                DiscountproducT = productsList;
                            }

                            @Override
                            public void onError(@NonNull QonversionError error) {
                                // Only network and not-found errors show a toast; every error is
                                // written to the debug log.
                                if (error.getCode() == QonversionErrorCode.NetworkConnectionFailed) {
                                    Toast.makeText(OfferActivity.this, getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
                                } else if (error.getCode() == QonversionErrorCode.ProductNotFound) {
                                    Toast.makeText(OfferActivity.this, "Product not found, try again later", Toast.LENGTH_SHORT).show();
                                    FAnalytics.getInstance().logEvent(OfferActivity.this, "Q_product_notFound", "True");
                                }
                                CustomDebug.e("TAG", "this is products error - " + error);
                            }
                        });
                    }

                }
            }

            @Override
            public void onError(@NonNull QonversionError error) {
                // Any failure to fetch offerings is shown as a connection problem, whatever its
                // code.
                Toast.makeText(OfferActivity.this, getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
                CustomDebug.e("TAG", "this is onError - " + error);
            }
        });
    }

    /**
     * Creates the Pref helper and binds the price text and subscribe button; it must run before
     * anything that reads them.
     */
    private void init() {
        prefs = new Pref(OfferActivity.this);
        DtxtPrice = findViewById(R.id.DtxtPrice);
        DbtnSubscribe = findViewById(R.id.DbtnSubscribe);

    }
}
