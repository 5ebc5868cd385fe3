/*
 * Shows a discounted lifetime offer and handles buying it, restoring earlier purchases and leaving
 * the screen. On create, displayingProducts asks the Qonversion SDK for offerings, and only when
 * the main offering has products and the "discount_offering" offering exists does it fetch
 * products. It then stores them in producT and fills the regular (struck-through) and discounted
 * price views. The subscribe button buys from producT, so it only works once that fetch has filled
 * the map; an empty map is treated as a connection problem. A confirmed purchase or restore sets
 * ad-removal flags in Pref and moves to MainActivity. Closing first shows an interstitial and
 * moves on only after it is dismissed.
 */
package com.ralbenix.remotecontrol.tvcontrol.Onboarding;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.qonversion.android.sdk.Qonversion;
import com.qonversion.android.sdk.dto.QPurchaseModel;
import com.qonversion.android.sdk.dto.QonversionError;
import com.qonversion.android.sdk.dto.QonversionErrorCode;
import com.qonversion.android.sdk.dto.entitlements.QEntitlement;
import com.qonversion.android.sdk.dto.offerings.QOfferings;
import com.qonversion.android.sdk.dto.products.QProduct;
import com.qonversion.android.sdk.listeners.QonversionEntitlementsCallback;
import com.qonversion.android.sdk.listeners.QonversionOfferingsCallback;
import com.qonversion.android.sdk.listeners.QonversionProductsCallback;
import com.ralbenix.remotecontrol.tvcontrol.MainActivity;
import com.ralbenix.remotecontrol.tvcontrol.R;
import com.ralbenix.remotecontrol.tvcontrol.utils.AdsManager;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.InterstititalNativeAds.AdUtilsInterstitial;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.InterstititalNativeAds.adsResponceCallback;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.Preferences.Pref;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.debugger.CustomDebug;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.debugger.FAnalytics;

import java.util.HashMap;
import java.util.Map;

public class DiscountActivity extends AppCompatActivity {

    Button DbtnSubscribe;
    ImageButton btn_sub_close;
    TextView txtterms, txt_pp, txt_restorepurchase, DtxtPrice, DtxtPricemain, txt_f1, txt_f2, txt_f3, txt_f4, txt_Dduration;

    Pref prefs;

    /**
     * Product ID of the last purchase attempt; written by the subscribe click and again by
     * subscriptionCall, and not read elsewhere here.
     */
    String productid;

    /**
     * Empty until the products callback replaces it with the SDK's map; subscriptionCall uses its
     * emptiness to decide whether a purchase can start.
     */
    Map<String, QProduct> producT = new HashMap<>();

    View rootView;

    String DiscountedOfferPrice;

    /**
     * ID of the offering whose presence gates the product fetch; without it no prices are shown
     * and purchases stay blocked.
     */
    String Discountofferid = "discount_offering";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount);
        // Kept as the anchor view for the snackbars shown after a restore.
        rootView = findViewById(android.R.id.content);
        FAnalytics.getInstance().logEvent(this, "screen_discount", "True");

        // init must run first: it creates prefs and binds the views that the listeners below and
        // the asynchronous price callbacks write to.
        init();
        displayingProducts();

        btn_sub_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });

        DbtnSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FAnalytics.getInstance().logEvent(DiscountActivity.this, "Q_product_discountofferClick", "True");
                // Uses the same string resource key that displayingProducts uses for the
                // discounted price, so the button buys the product whose price is displayed.
                productid = getString(R.string.discount_lifetime_offer);
                subscriptionCall(productid);
            }
        });

        // RESTORE PURCHASE
        txt_restorepurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restorePurchase();
            }
        });

        txt_pp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPrivacyPolicy();
            }
        });

        txtterms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTermsandCondition();
            }
        });

    }

    // TERMS & CONDITION
    private void openTermsandCondition() {
        String termandCondition = "https://app-docs.example/terms-condition/";
        openURL(termandCondition);
    }

    // PRIVACY POLICY
    private void openPrivacyPolicy() {
        String PP = "https://app-docs.example/privacy-policy/";
        openURL(PP);
    }

    // PRIVACY POLICY & TERMS & CONDITION
    public void openURL(String url) {
        // Without a browser or other handler for ACTION_VIEW, startActivity throws; the catch
        // turns that into a toast instead of a crash.
        try {
            Intent viewIntent = new Intent(
                    "android.intent.action.VIEW",
                    Uri.parse(url));
            startActivity(viewIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have an app installed to open this URL.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Two chained SDK calls: offerings first, then products, so the price views and producT are
     * only filled when both succeed.
     */
    private void displayingProducts() {
        Qonversion.getSharedInstance().offerings(new QonversionOfferingsCallback() {
            @Override
            public void onSuccess(QOfferings qOfferings) {
                CustomDebug.e("TAG", "this is offerings - " + qOfferings);
                // With no main offering, nothing happens: prices keep their layout text and
                // producT stays empty.
                if (qOfferings.getMain() != null) {
                    // Both conditions must hold; a missing "discount_offering" offering skips the
                    // product fetch entirely even when the main offering has products.
                    if (!qOfferings.getMain().getProducts().isEmpty() && (qOfferings.offeringForID(Discountofferid) != null)) {
                        Qonversion.getSharedInstance().products(new QonversionProductsCallback() {
                            @Override
                            public void onSuccess(Map<String, QProduct> productsList) {
                                CustomDebug.e("TAG", "this is productsList - " + productsList);
                                // Stored before the price lookups so purchases can proceed even if
                                // filling a price view fails below.
                                producT = productsList;

                                // Each price sits in its own try, so a missing regular-price
                                // product does not stop the discounted price from being set. Any
                                // null along the lookup chain is caught and logged, leaving that
                                // view unchanged.
                                try {
                                    DtxtPricemain.setText(productsList.get(getString(R.string.lifetime_offer)).getStoreDetails().getOriginalProductDetails().getOneTimePurchaseOfferDetails().getFormattedPrice());
                                    // ORs the strike-through flag into the existing paint flags so
                                    // the regular price renders crossed out while other flags are
                                    // kept.
                                    DtxtPricemain.setPaintFlags(DtxtPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                } catch (Exception e) {
                                    CustomDebug.e("TAG", "this is failed to get lifetime_offerl - " + e);
                                }

                                try {
                                    DtxtPrice.setText(productsList.get(getString(R.string.discount_lifetime_offer)).getStoreDetails().getOriginalProductDetails().getOneTimePurchaseOfferDetails().getFormattedPrice());
                                } catch (Exception e) {
                                    CustomDebug.e("TAG", "this is failed to get lifetime_offerl - " + e);
                                    // Only a missing discounted price is reported to analytics; a
                                    // missing regular price is just logged.
                                    FAnalytics.getInstance().logEvent(DiscountActivity.this, "A_lifetime_offer_with_discount", "False");
                                }
                            }

                            @Override
                            public void onError(QonversionError qonversionError) {
                                // Only network and product-not-found errors reach the user as
                                // toasts; any other code is only logged.
                                if (qonversionError.getCode() == QonversionErrorCode.NetworkConnectionFailed) {
                                    Toast.makeText(DiscountActivity.this, getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
                                } else if (qonversionError.getCode() == QonversionErrorCode.ProductNotFound) {
                                    Toast.makeText(DiscountActivity.this, "Product not found, try again later", Toast.LENGTH_SHORT).show();
                                    FAnalytics.getInstance().logEvent(DiscountActivity.this, "Q_product_notFound", "True");
                                }
                                CustomDebug.e("TAG", "this is products error - " + qonversionError);
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(@NonNull QonversionError qonversionError) {
                // A failed offerings request is only logged; producT stays empty, so a later
                // subscribe tap shows the connection toast.
                CustomDebug.e("TAG", "this is onError - " + qonversionError);
            }
        });

    }

    /**
     * Requires producT to be filled by displayingProducts; otherwise it shows the connection toast
     * and logs an analytics event instead of purchasing.
     */
    private void subscriptionCall(String plan_id) {
        if (!producT.isEmpty()) {
            productid = plan_id;
            // Looks up the product by ID in the fetched map and converts it into the model the
            // SDK's purchase flow takes.
            QPurchaseModel purchaseModel = producT.get(plan_id).toPurchaseModel();
            Qonversion.getSharedInstance().purchase(DiscountActivity.this, purchaseModel, new QonversionEntitlementsCallback() {
                @Override
                public void onSuccess(Map<String, QEntitlement> entitlements) {
                    CustomDebug.e("TAG", "this is subscriptionCall onSuccess - " + entitlements);
                    // Success only counts when the discount_access entitlement comes back active;
                    // otherwise the user stays on this screen with no message.
                    QEntitlement premiumEntitlement = entitlements.get(getString(R.string.discount_access));
                    if (premiumEntitlement != null && premiumEntitlement.isActive()) {
                        // Flags are written before navigating so MainActivity already sees the
                        // user as ad-free.
                        prefs.setIsRemoveAd(true);
                        prefs.setSubscribeUser(true);
                        CustomDebug.e("TAG", "this is subscriptionCall onSuccess premiumEntitlement isActive - ");
                        gotoNextActivity();
                    }
                }

                @Override
                public void onError(@NonNull QonversionError error) {
                    CustomDebug.e("TAG", "this is subscriptionCall error - " + error);
                    // Cancellation is only logged to analytics, with no toast; codes not listed
                    // here are only written to the debug log.
                    if (error.getCode() == QonversionErrorCode.PurchaseCanceled) {
                        FAnalytics.getInstance().logEvent(DiscountActivity.this, "Q_product_purchaseCancel", "True");
                    } else if (error.getCode() == QonversionErrorCode.BillingUnavailable) {
                        Toast.makeText(DiscountActivity.this, getString(R.string.billing_un_available), Toast.LENGTH_SHORT).show();
                        FAnalytics.getInstance().logEvent(DiscountActivity.this, "Q_product_billingUnavailable", "True");
                    } else if (error.getCode() == QonversionErrorCode.NetworkConnectionFailed) {
                        Toast.makeText(DiscountActivity.this, getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
                        FAnalytics.getInstance().logEvent(DiscountActivity.this, "Q_subscriptionCall_noInternet", "True");
                    } else if (error.getCode() == QonversionErrorCode.ProductNotFound) {
                        Toast.makeText(DiscountActivity.this, getString(R.string.product_not_found_try_again_later), Toast.LENGTH_SHORT).show();
                        FAnalytics.getInstance().logEvent(DiscountActivity.this, "Q_product_notFound", "True");
                    } else if (error.getCode() == QonversionErrorCode.PurchasePending) {
                        Toast.makeText(DiscountActivity.this, getString(R.string.purchase_pending), Toast.LENGTH_SHORT).show();
                        FAnalytics.getInstance().logEvent(DiscountActivity.this, "Q_product_purchasePending", "True");
                    } else if (error.getCode() == QonversionErrorCode.PurchaseInvalid) {
                        Toast.makeText(DiscountActivity.this, getString(R.string.purchase_failed), Toast.LENGTH_SHORT).show();
                        FAnalytics.getInstance().logEvent(DiscountActivity.this, "Q_product_purchasefailed", "True");
                    }

                }
            });
        } else {
            // An empty product map usually means the fetch failed, so it is reported as a
            // connection problem.
            Toast.makeText(this, getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
            FAnalytics.getInstance().logEvent(DiscountActivity.this, "Q_subscriptionCall_productEmpty", "True");
        }
    }

    /**
     * Gives a 100 ms vibration as tap feedback, then restores. Either the premium_access or the
     * discount_access entitlement being active counts as a successful restore.
     */
    private void restorePurchase() {
        vibrate(this, 100);
        Qonversion.getSharedInstance().restore(new QonversionEntitlementsCallback() {
            @Override
            public void onSuccess(@NonNull Map<String, QEntitlement> entitlements) {
                CustomDebug.e("TAG", "this is restorePurchase - " + entitlements);
                QEntitlement premiumEntitlement = entitlements.get(getString(R.string.premium_access));
                QEntitlement premiumEntitlement2 = entitlements.get(getString(R.string.discount_access));
                if ((premiumEntitlement != null && premiumEntitlement.isActive()) || (premiumEntitlement2 != null && premiumEntitlement2.isActive())) {
                    prefs.setIsRemoveAd(true);
                    prefs.setPurchaseUser(true);
                    CustomDebug.e("TAG", "this is restorePurchase - " + (premiumEntitlement != null && premiumEntitlement.isActive()));
                    // The snackbar is anchored to rootView just before gotoNextActivity finishes
                    // this activity.
                    AdsManager.getInstance().showSnackbar(DiscountActivity.this, rootView, String.format(getString(R.string.subscription_successfully_restored)));
                    gotoNextActivity();
                } else {
                    // Shown both when no entitlements exist and when the matching ones are
                    // inactive; the user stays on this screen.
                    AdsManager.getInstance().showSnackbar(DiscountActivity.this, rootView, String.format(getString(R.string.no_subscription_found)));
                }
            }

            @Override
            public void onError(@NonNull QonversionError error) {
                // Only a network failure is shown to the user; other restore errors are only
                // logged.
                if (error.getCode() == QonversionErrorCode.NetworkConnectionFailed) {
                    Toast.makeText(DiscountActivity.this, getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
                }
                CustomDebug.e("TAG", "this is restorePurchase onError - " + error);
            }
        });
    }

    /**
     * Navigation is deferred to the ad's dismissal callback rather than happening right away.
     */
    private void closeActivity() {
        AdUtilsInterstitial.getInstance().shownewinterstitialAds(this, new adsResponceCallback() {
            @Override
            public void getAdsDismisedlistner() {
                gotoNextActivity();
            }
        });
    }

    /**
     * finish removes this screen from the back stack, so pressing back in MainActivity does not
     * return here.
     */
    private void gotoNextActivity() {
        Intent intent = new Intent(DiscountActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Skips vibrating when no Vibrator service is returned. API 26+ uses a one-shot
     * VibrationEffect at default amplitude; older versions use the plain duration call.
     */
    private void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // API level 26 or above
                VibrationEffect effect = VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE);
                vibrator.vibrate(effect);
            } else {
                // Deprecated method for API level 25 or lower
                vibrator.vibrate(milliseconds);
            }
        }
    }

    /**
     * Creates prefs and binds every view used by the listeners and price callbacks. Sets the
     * feature labels and the lifetime duration label from fixed string resources, and makes the
     * close button visible.
     */
    private void init() {
        prefs = new Pref(this);

        DbtnSubscribe = findViewById(R.id.DbtnSubscribe);
        btn_sub_close = findViewById(R.id.btn_sub_close);
        txt_restorepurchase = findViewById(R.id.txt_restorepurchase);
        txt_pp = findViewById(R.id.txt_pp);
        txtterms = findViewById(R.id.txtterms);
        DtxtPrice = findViewById(R.id.DtxtPrice);
        DtxtPricemain = findViewById(R.id.DtxtPricemain);

        txt_f1 = findViewById(R.id.txt_f1);
        txt_f2 = findViewById(R.id.txt_f2);
        txt_f3 = findViewById(R.id.txt_f3);
        txt_f4 = findViewById(R.id.txt_f4);
        txt_Dduration = findViewById(R.id.txt_Dduration);

        txt_f1.setText(R.string.msg_mirror_screen_t);
        txt_f2.setText(R.string.msg_tv_keyboard_inp);
        txt_f3.setText(R.string.msg_unlock_channels);
        txt_f4.setText(R.string.lbl_100_no_ads);
        txt_Dduration.setText(R.string.lbl_lifetime);

        btn_sub_close.setVisibility(View.VISIBLE);

    }


}
