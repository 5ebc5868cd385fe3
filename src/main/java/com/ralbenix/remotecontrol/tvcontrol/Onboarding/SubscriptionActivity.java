/*
 * Shows a paywall that loads Qonversion offerings and products, fills in weekly, monthly and
 * lifetime prices, and lets the user pick one plan and buy it or restore an earlier purchase.
 * onCreate binds the views in init and then starts displayingProducts, whose asynchronous callback
 * fills the shared product map; subscriptionCall can only buy once that map holds entries. A
 * successful purchase or restore writes flags to Pref and calls gotoNextActivity, which the close
 * button also reaches after an interstitial ad is dismissed. gotoNextActivity opens MainActivity
 * on the first run and otherwise goes back.
 */
package com.ralbenix.remotecontrol.tvcontrol.Onboarding;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.qonversion.android.sdk.dto.products.QProductOfferDetails;
import com.qonversion.android.sdk.listeners.QonversionEntitlementsCallback;
import com.qonversion.android.sdk.listeners.QonversionOfferingsCallback;
import com.qonversion.android.sdk.listeners.QonversionProductsCallback;
import com.ralbenix.remotecontrol.tvcontrol.MainActivity;
import com.ralbenix.remotecontrol.tvcontrol.R;
import com.ralbenix.remotecontrol.tvcontrol.utils.AdsManager;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.InterstititalNativeAds.AdUtilsInterstitial;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.InterstititalNativeAds.adsResponceCallback;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.Preferences.MyPreference;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.Preferences.Pref;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.debugger.CustomDebug;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.debugger.FAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Each flow ends in gotoNextActivity, so the screen only leaves through that method or through the
 * system back action.
 */
public class SubscriptionActivity extends AppCompatActivity {
    /**
     * Created in init. Written after a purchase or restore succeeds, and read by gotoNextActivity
     * to decide where to go.
     */
    Pref prefs;
    Button btnSubscribe;
    ImageButton btn_sub_close;
    TextView txt_restorepurchase, txt_pp, txtterms, txtweeklyPrice, txtmonthlyPrice, txtlifetimePrice;
    TextView txt_f1, txt_f2, txt_f3, txt_f4, txt_Wduration, txt_Mduration, txt_Lduration;
    LinearLayout linearweekly, linearmonthly, linearlifetime;
    RadioButton radio1, radio2, radio3;
    /**
     * Set from the checked radio button in the subscribe handler and assigned again inside
     * subscriptionCall. It holds a product id taken from a string resource.
     */
    String productid;
    View rootView;
    final QProductOfferDetails productOfferDetails = null;
    /**
     * Empty until the products callback replaces it with the SDK's map, keyed by product id.
     * subscriptionCall treats an empty map as "products not loaded" and refuses to buy.
     */
    Map<String, QProduct> producT = new HashMap<>();
    Map<String, QProduct> DiscountproducT = new HashMap<>();
    /**
     * Formatted one-time price of the discount lifetime product. It stays null until the products
     * callback runs, and stays null if that lookup throws.
     */
    String DiscountedOfferPrice;
    /**
     * Only checked for existence in the loaded offerings. It gates the products request but does
     * not filter which products are fetched.
     */
    String offerid = "premium_offering";
    String Discountofferid = "discount_offering";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up every view with findViewById.
        setContentView(R.layout.activity_subscrition);
        rootView = findViewById(android.R.id.content);
        // init runs before displayingProducts because the products callback writes into the price
        // text views that init binds.
        init();
        displayingProducts();
        // Only the exact extra value "on_boarding" picks the onboarding event. A missing extra or
        // any other value logs the generic screen event.
        String source = getIntent().getStringExtra("KEY_NAME");
        if (source != null && source.equals("on_boarding")) {
            FAnalytics.getInstance().logEvent(this,
                    "screen_onboarding_subscription", "True");
        } else {
            FAnalytics.getInstance().logEvent(this,
                    "screen_subscription", "True");
        }
        btn_sub_close.setOnClickListener(view -> closeActivity());
        radio1.setOnClickListener(view -> radioOneClicked());
        radio2.setOnClickListener(view -> radioTwoClicked());
        radio3.setOnClickListener(view -> radioThreeClicked());
        // Maps the checked radio to a product id. If neither the first nor the second radio is
        // checked, the lifetime product is chosen, including when none is checked.
        btnSubscribe.setOnClickListener(view -> {
            if (radio1.isChecked()) {
                FAnalytics.getInstance().logEvent(this, "Q_product_weeklyClick", "True");
                productid = getString(R.string.weekly_7d_free_trial);
            } else if (radio2.isChecked()) {
                FAnalytics.getInstance().logEvent(this, "Q_product_monthlyClick", "True");
                productid = getString(R.string.monthly_30d_offer);
            } else {
                FAnalytics.getInstance().logEvent(this, "Q_product_lifetimeClick", "True");
                productid = getString(R.string.lifetime_offer);
            }
            subscriptionCall(productid);
        });
        txt_restorepurchase.setOnClickListener(view -> restorePurchase());
        txt_pp.setOnClickListener(view -> openPrivacyPolicy());
        txtterms.setOnClickListener(view -> openTermsandCondition());
        // Tapping anywhere on a plan row goes through the same handler as its radio, so selection
        // and vibration behave the same either way.
        linearweekly.setOnClickListener(view -> radioOneClicked());
        linearmonthly.setOnClickListener(view -> radioTwoClicked());
        linearlifetime.setOnClickListener(view -> radioThreeClicked());
    }

    private void openTermsandCondition() {
        openURL("https://remoteapp.example/roku-tv-terms-condition/");
    }

    private void openPrivacyPolicy() {
        openURL("https://remoteapp.example/remote-control-rokutv-remote-privacy-policy/");
    }

    /**
     * Opens the address with an ACTION_VIEW intent. If no installed app can handle it, the
     * ActivityNotFoundException is caught and a toast is shown instead of crashing.
     */
    public void openURL(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have an app installed to open this URL.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Makes two nested asynchronous requests: offerings first, then products. Products are
     * requested only if the main offering has products and an offering with id offerid exists;
     * otherwise the price views keep their layout text. An exception thrown while getting the
     * shared instance or starting the request is caught and logged as the not-initialized event.
     */
    private void displayingProducts() {
        try {
            Qonversion.getSharedInstance().offerings(new QonversionOfferingsCallback() {
                @Override
                public void onSuccess(@NonNull QOfferings offerings) {
                    CustomDebug.e("TAG", "this is offerings - " + offerings);
                    // Both conditions are needed: getMain may be null, and an empty main offering
                    // means there is nothing to sell.
                    if (offerings.getMain() != null && !offerings.getMain().getProducts().isEmpty()) {
                        QOffering mOffering = offerings.offeringForID(offerid);
                        QOffering discountOffering = offerings.offeringForID(Discountofferid);
                        if (mOffering != null) {
                            Qonversion.getSharedInstance().products(new QonversionProductsCallback() {
                                @Override
                                public void onSuccess(@NonNull Map<String, QProduct> productsList) {
                                    CustomDebug.e("TAG", "this is productsList - " + productsList);
                                    // The whole map is stored so that subscriptionCall can look up
                                    // the product picked by the radio buttons later.
                                    producT = productsList;
                                    // Each price sits in its own try block, so one missing key or
                                    // empty offer list does not stop the others from filling. A
                                    // failure leaves that view's text unchanged and logs a "False"
                                    // analytics event for that product.
                                    try {
                                        // With a single pricing phase show it; otherwise skip the trial phase and show the next one
                                        int phaseIndex = productsList.get(getString(R.string.weekly_7d_free_trial)).getStoreDetails().getOriginalProductDetails().getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().size() == 1 ? 0 : 1;
                                        // For example, a trial product with phases [free, weekly
                                        // price] gets index 1 and shows the weekly price. A list
                                        // with one phase gets index 0.
                                        txtweeklyPrice.setText(productsList.get(getString(R.string.weekly_7d_free_trial)).getStoreDetails().getOriginalProductDetails().getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(phaseIndex).getFormattedPrice() + getString(R.string.per_week));
                                    } catch (Exception exception) {
                                        CustomDebug.e("TAG", "this is failed to get weekly_7d_free_trial - " + exception);
                                        FAnalytics.getInstance().logEvent(SubscriptionActivity.this, "A_weekly_7d_free_trial", "False");
                                    }
                                    try {
                                        // The monthly price is read from the base plan, not from
                                        // the offer's pricing phases, so any introductory phase is
                                        // not shown.
                                        txtmonthlyPrice.setText(productsList.get(getString(R.string.monthly_30d_offer)).getStoreDetails().getBasePlanSubscriptionOfferDetails().getBasePlan().getPrice().getFormattedPrice() + getString(R.string.per_month));
                                    } catch (Exception exception) {
                                        CustomDebug.e("TAG", "this is failed to get monthly_30d_offerl - " + exception);
                                        FAnalytics.getInstance().logEvent(SubscriptionActivity.this, "A_monthly_30d_offer", "False");
                                    }
                                    try {
                                        // The lifetime product is a one-time purchase, so its
                                        // price comes from the one-time offer details and gets no
                                        // period suffix.
                                        txtlifetimePrice.setText(productsList.get(getString(R.string.lifetime_offer)).getStoreDetails().getOriginalProductDetails().getOneTimePurchaseOfferDetails().getFormattedPrice());
                                    } catch (Exception exception) {
                                        CustomDebug.e("TAG", "this is failed to get lifetime_offerl - " + exception);
                                        FAnalytics.getInstance().logEvent(SubscriptionActivity.this, "A_lifetime_offer", "False");
                                    }
                                    try {
                                        // The discount price is only stored in the field here; no
                                        // view is updated.
                                        DiscountedOfferPrice = (productsList.get(getString(R.string.discount_lifetime_offer)).getStoreDetails().getOriginalProductDetails().getOneTimePurchaseOfferDetails().getFormattedPrice());
                                    } catch (Exception exception) {
                                        CustomDebug.e("TAG", "this is failed to get lifetime_offerl - " + exception);
                                        FAnalytics.getInstance().logEvent(SubscriptionActivity.this, "A_lifetime_offer_with_discount", "False");

                                    }
                                }

                                @Override
                                public void onError(@NonNull QonversionError error) {
                                    // Only network failures and unknown products produce a toast.
                                    // Every other error code is only written to the debug log.
                                    if (error.getCode() == QonversionErrorCode.NetworkConnectionFailed) {
                                        Toast.makeText(SubscriptionActivity.this, getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
                                    } else if (error.getCode() == QonversionErrorCode.ProductNotFound) {
                                        Toast.makeText(SubscriptionActivity.this, "Product not found, try again later", Toast.LENGTH_SHORT).show();
                                        FAnalytics.getInstance().logEvent(SubscriptionActivity.this, "Q_product_notFound", "True");
                                    }
                                    CustomDebug.e("TAG", "this is products error - " + error);

                                }
                            });
                        }
                    }
                }

                @Override
                public void onError(@NonNull QonversionError error) {
                    CustomDebug.e("TAG", "this is onError - " + error);
                }
            });
        } catch (Exception exception) {
            FAnalytics.getInstance().logEvent(SubscriptionActivity.this, "qonversion_not_initialized", "True");
        }
    }

    /**
     * Buys the given product id from the loaded map, with this activity as the host of the billing
     * flow. An empty map, whether products failed or have not loaded yet, shows the connection
     * toast and logs an event instead.
     */
    private void subscriptionCall(String productID) {
        if (!producT.isEmpty()) {
            productid = productID;
            QPurchaseModel qPurchaseModel = producT.get(productID).toPurchaseModel();
            Qonversion.getSharedInstance().purchase(this, qPurchaseModel, new QonversionEntitlementsCallback() {
                @Override
                public void onSuccess(@NonNull Map<String, QEntitlement> entitlements) {
                    CustomDebug.e("TAG", "this is subscriptionCall onSuccess - " + entitlements);
                    QEntitlement premiumEntitlement = entitlements.get(getString(R.string.premium_access));
                    QEntitlement disEntitlement = entitlements.get(getString(R.string.discount_access));
                    // Either entitlement being active counts as success. The flags are written
                    // before navigating, so the next screen sees the user as subscribed. If
                    // neither is active, nothing happens and the paywall stays open.
                    if ((premiumEntitlement != null && premiumEntitlement.isActive()) || (disEntitlement != null && disEntitlement.isActive())) {
                        prefs.setIsRemoveAd(true);
                        prefs.setSubscribeUser(true);
                        CustomDebug.e("TAG", "this is subscriptionCall onSuccess premiumEntitlement isActive - ");
                        gotoNextActivity();
                    }
                }

                @Override
                public void onError(@NonNull QonversionError error) {
                    CustomDebug.e("TAG", "this is subscriptionCall error - " + error);
                    // A cancelled purchase is only logged, with no toast. Error codes not listed
                    // here only reach the debug log.
                    if (error.getCode() == QonversionErrorCode.PurchaseCanceled) {
                        FAnalytics.getInstance().logEvent(SubscriptionActivity.this, "Q_product_purchaseCancel", "True");

                    } else if (error.getCode() == QonversionErrorCode.BillingUnavailable) {
                        Toast.makeText(SubscriptionActivity.this, getString(R.string.billing_un_available), Toast.LENGTH_SHORT).show();
                        FAnalytics.getInstance().logEvent(SubscriptionActivity.this, "Q_product_billingUnavailable", "True");

                    } else if (error.getCode() == QonversionErrorCode.NetworkConnectionFailed) {
                        Toast.makeText(SubscriptionActivity.this, getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
                        FAnalytics.getInstance().logEvent(SubscriptionActivity.this, "Q_subscriptionCall_noInternet", "True");

                    } else if (error.getCode() == QonversionErrorCode.ProductNotFound) {
                        Toast.makeText(SubscriptionActivity.this, getString(R.string.product_not_found_try_again_later), Toast.LENGTH_SHORT).show();
                        FAnalytics.getInstance().logEvent(SubscriptionActivity.this, "Q_product_notFound", "True");

                    } else if (error.getCode() == QonversionErrorCode.PurchasePending) {
                        Toast.makeText(SubscriptionActivity.this, getString(R.string.purchase_pending), Toast.LENGTH_SHORT).show();
                        FAnalytics.getInstance().logEvent(SubscriptionActivity.this, "Q_product_purchasePending", "True");

                    } else if (error.getCode() == QonversionErrorCode.PurchaseInvalid) {
                        Toast.makeText(SubscriptionActivity.this, getString(R.string.purchase_failed), Toast.LENGTH_SHORT).show();
                        FAnalytics.getInstance().logEvent(SubscriptionActivity.this, "Q_product_purchasefailed", "True");

                    }
                }
            });
        } else {
            Toast.makeText(this, getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
            FAnalytics.getInstance().logEvent(SubscriptionActivity.this, "Q_subscriptionCall_productEmpty", "True");
        }
    }

    /**
     * Vibrates, then asks the SDK to restore purchases. It accepts the same two entitlements as a
     * purchase but sets the purchase-user flag rather than the subscribe-user flag. A snackbar
     * reports whether anything was found.
     */
    private void restorePurchase() {
        vibrate(this, 100);
        Qonversion.getSharedInstance().restore(new QonversionEntitlementsCallback() {
            @Override
            public void onSuccess(@NonNull Map<String, QEntitlement> entitlements) {
                CustomDebug.e("TAG", "this is restorePurchase - " + entitlements);
                QEntitlement entitlement = entitlements.get(getString(R.string.premium_access));
                QEntitlement disEntitlement = entitlements.get(getString(R.string.discount_access));
                // If neither entitlement is active, the user stays on the paywall and sees the
                // no-subscription snackbar.
                if ((entitlement != null && entitlement.isActive()) || (disEntitlement != null && disEntitlement.isActive())) {
                    prefs.setIsRemoveAd(true);
                    prefs.setPurchaseUser(true);
                    CustomDebug.e("TAG", "this is restorePurchase - " + (entitlement != null && entitlement.isActive()));
                    AdsManager.getInstance().showSnackbar(SubscriptionActivity.this, rootView,
                            String.format(getString(R.string.subscription_successfully_restored)));
                    gotoNextActivity();
                } else {
                    AdsManager.getInstance().showSnackbar(SubscriptionActivity.this, rootView,
                            String.format(getString(R.string.no_subscription_found)));
                }

            }

            @Override
            public void onError(@NonNull QonversionError error) {
                // Only a network failure shows a toast; other restore errors are logged silently.
                if (error.getCode() == QonversionErrorCode.NetworkConnectionFailed) {
                    Toast.makeText(SubscriptionActivity.this, getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
                }
                CustomDebug.e("TAG", "this is restorePurchase onError - " + error);
            }
        });
    }

    /**
     * Each of the three selection handlers sets all three radios explicitly, so exactly one is
     * checked after any tap on a radio or a row.
     */
    private void radioOneClicked() {
        vibrate(this, 100);
        radio1.setChecked(true);
        radio2.setChecked(false);
        radio3.setChecked(false);
    }

    private void radioTwoClicked() {
        vibrate(this, 100);
        radio1.setChecked(false);
        radio2.setChecked(true);
        radio3.setChecked(false);
    }

    private void radioThreeClicked() {
        vibrate(this, 100);
        radio1.setChecked(false);
        radio2.setChecked(false);
        radio3.setChecked(true);
    }

    /**
     * Navigation is deferred to the ad's dismissal callback, so the screen leaves only when the ad
     * utility reports that the ad was dismissed.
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
     * The first-time flag is cleared before MainActivity starts, so later visits take the back
     * path. finish removes the paywall so back does not return to it from MainActivity.
     */
    private void gotoNextActivity() {
        if (prefs.isFirstTime()) {
            prefs.setFirstTime(false);
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            onBackPressed();
        }
    }

    /**
     * Does nothing if there is no vibrator service. On API 26 and above it uses a one-shot
     * VibrationEffect at the default amplitude; older versions use the plain duration overload.
     * Callers pass 100 ms.
     */
    private void vibrate(Context ctx, long duration) {
        Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(duration);
            }
        }
    }

    /**
     * Creates Pref, binds all views, sets fixed feature and duration texts, and applies the stored
     * close-button mode.
     */
    private void init() {
        prefs = new Pref(SubscriptionActivity.this);
        btnSubscribe = findViewById(R.id.btnSubscribe);
        btn_sub_close = findViewById(R.id.btn_sub_close);
        txt_restorepurchase = findViewById(R.id.txt_restorepurchase);
        txt_pp = findViewById(R.id.txt_pp);
        txtterms = findViewById(R.id.txtterms);

        txtweeklyPrice = findViewById(R.id.txtweeklyPrice);
        txtmonthlyPrice = findViewById(R.id.txtmonthlyPrice);
        txtlifetimePrice = findViewById(R.id.txtlifetimePrice);

        linearweekly = findViewById(R.id.linearweekly);
        linearmonthly = findViewById(R.id.linearmonthly);
        linearlifetime = findViewById(R.id.linearlifetime);

        txt_f1 = findViewById(R.id.txt_f1);
        txt_f2 = findViewById(R.id.txt_f2);
        txt_f3 = findViewById(R.id.txt_f3);
        txt_f4 = findViewById(R.id.txt_f4);

        txt_Wduration = findViewById(R.id.txt_Wduration);
        txt_Mduration = findViewById(R.id.txt_Mduration);
        txt_Lduration = findViewById(R.id.txt_Lduration);

        radio1 = findViewById(R.id.radio1);
        radio2 = findViewById(R.id.radio2);
        radio3 = findViewById(R.id.radio3);

        txt_f1.setText(R.string.msg_mirror_screen_t);
        txt_f2.setText(R.string.msg_tv_keyboard_inp);
        txt_f3.setText(R.string.msg_unlock_channels);
        txt_f4.setText(R.string.lbl_100_no_ads);

        txt_Wduration.setText(R.string.lbl_3_days_free);
        txt_Mduration.setText(R.string.lbl_no_free);
        txt_Lduration.setText(R.string.lbl_lifetime);

        // A stored mode of 0 shows close at once. Mode 1 hides it and shows it after 4000 ms
        // through a Handler on the main looper, and INVISIBLE keeps its space so the layout does
        // not shift. Mode 2 removes it with GONE, leaving no close control. Any other value keeps
        // the layout's default visibility.
        if (MyPreference.getInstance(SubscriptionActivity.this).getSubCloseButton() == 0) {
            btn_sub_close.setVisibility(View.VISIBLE);

        } else if (MyPreference.getInstance(SubscriptionActivity.this).getSubCloseButton() == 1) {
            btn_sub_close.setVisibility(View.INVISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    btn_sub_close.setVisibility(View.VISIBLE);
                }
            }, 4000);

        } else if (MyPreference.getInstance(SubscriptionActivity.this).getSubCloseButton() == 2) {
            btn_sub_close.setVisibility(View.GONE);
        }
    }
}
