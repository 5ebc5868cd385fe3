/*
 * Tests SubscriptionActivity and the rules behind it, against a fake store catalogue and fake
 * entitlements held in static Qonversion fields. Static helpers build billing ProductDetails with
 * pricing phases, add offerings, open a screen and idle the main looper, read texts, tap views and
 * name the next started screen; DiscountTest reuses them. The tests cover price display and plan
 * selection, a failed purchase, restore with and without an entitlement, and which pricing phase
 * is shown. They also cover an empty catalogue on three paywall screens, the three close-button
 * modes, and closing through the interstitial.
 */
package com.ralbenix.remotecontrol.tvcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.billingclient.api.ProductDetails;
import com.qonversion.android.sdk.Qonversion;
import com.qonversion.android.sdk.dto.entitlements.QEntitlement;
import com.qonversion.android.sdk.dto.entitlements.QEntitlementRenewState;
import com.qonversion.android.sdk.dto.offerings.QOffering;
import com.qonversion.android.sdk.dto.products.QProduct;
import com.ralbenix.remotecontrol.tvcontrol.Onboarding.DiscountActivity;
import com.ralbenix.remotecontrol.tvcontrol.Onboarding.SubscriptionActivity;
import com.ralbenix.remotecontrol.tvcontrol.utils.AdsManager;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.InterstititalNativeAds.AdUtilsInterstitial;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.Preferences.MyPreference;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.Preferences.Pref;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** Job 3: the paywall, and the rules it rests on (price phases, no products, close modes, first run). */
@RunWith(RobolectricTestRunner.class)
public class PaywallTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    // ---- shared with DiscountTest: a store catalogue and screen reading ----

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Builds one subscription offer with one pricing phase per price, in the given order. A null
     * offerId stands for the base plan, as in pricePhaseChoice.
     */
    static ProductDetails.SubscriptionOfferDetails offer(String offerId, String... phasePrices) {
        ProductDetails.PricingPhase[] phases = new ProductDetails.PricingPhase[phasePrices.length];
        for (int i = 0; i < phases.length; i++) phases[i] = new ProductDetails.PricingPhase(phasePrices[i]);
        return new ProductDetails.SubscriptionOfferDetails(offerId, Arrays.asList(phases));
    }

    /**
     * A subscription has no one-time offer, only the given subscription offers. oneTime builds the
     * reverse: a single price and no subscription offers.
     */
    static QProduct subscription(int idRes, ProductDetails.SubscriptionOfferDetails... offers) {
        return new QProduct(str(idRes), new ProductDetails(null, Arrays.asList(offers)));
    }

    static QProduct oneTime(int idRes, String price) {
        return new QProduct(str(idRes), new ProductDetails(new ProductDetails.OneTimePurchaseOfferDetails(price), null));
    }

    static void offering(String id, QProduct... products) {
        // Offerings must be added before the paywall opens, since prices are asserted right after
        // open.
        Qonversion.catalogue.add(new QOffering(id, Arrays.asList(products)));
    }

    static <T extends Activity> T open(Class<T> screen) {
        T a = Robolectric.buildActivity(screen).setup().get();
        // Runs the work the screen posted during setup, so texts read straight after open already
        // reflect it.
        ShadowLooper.idleMainLooper();
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String startedScreen(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        // Returns null when nothing was started. For an implicit intent, such as a browser view,
        // it returns the action; otherwise it returns the target class name.
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    // ---- the job ----

    @Test
    public void showsStorePricesAndAFailedPurchaseLeavesTheUserUnpaidAndTold() {
        offering("premium_offering",
                subscription(R.string.weekly_7d_free_trial, offer("trial", "Free", "$2.99")),
                subscription(R.string.monthly_30d_offer, offer(null, "$5.99")),
                oneTime(R.string.lifetime_offer, "$19.99"));
        SubscriptionActivity a = open(SubscriptionActivity.class);

        // The weekly trial offer lists Free and then $2.99. The price shown is $2.99 with /week
        // appended.
        assertEquals("$2.99/week", text(a, R.id.txtweeklyPrice));
        assertEquals("$5.99/month", text(a, R.id.txtmonthlyPrice));
        assertEquals("$19.99", text(a, R.id.txtlifetimePrice));

        // a row acts as its radio, and only one plan is chosen
        tap(a, R.id.linearmonthly);
        assertFalse(((RadioButton) a.findViewById(R.id.radio1)).isChecked());
        assertTrue(((RadioButton) a.findViewById(R.id.radio2)).isChecked());
        // Tapping radio3 directly after a row tap shows the choice stays exclusive whichever way
        // it is made.
        tap(a, R.id.radio3);
        assertFalse(((RadioButton) a.findViewById(R.id.radio2)).isChecked());
        assertTrue(((RadioButton) a.findViewById(R.id.radio3)).isChecked());

        tap(a, R.id.btnSubscribe);
        // A purchase that cannot go through shows billing_un_available, leaves the user unpaid and
        // keeps the paywall open.
        assertEquals(str(R.string.billing_un_available), ShadowToast.getTextOfLatestToast());
        assertFalse(AdsManager.getInstance().isPremium(a));
        assertFalse(a.isFinishing());

        tap(a, R.id.txt_pp);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The URL is given as the failure message, so a mismatch shows what was opened.
        assertTrue(page.getDataString(), page.getDataString().contains("privacy-policy"));
        tap(a, R.id.txtterms);
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().contains("terms-condition"));
    }

    // ---- rules and branches ----

    @Test
    public void restoreUnlocksOnlyWithAnActiveEntitlement() {
        SubscriptionActivity a = open(SubscriptionActivity.class);
        tap(a, R.id.txt_restorepurchase);
        // With no entitlement, restore shows the no-subscription message, grants nothing and opens
        // no screen.
        assertTrue(TestSupport.showsText(a.getWindow().getDecorView(), str(R.string.no_subscription_found)));
        assertFalse(AdsManager.getInstance().isPremium(a));
        assertNull(startedScreen(a));

        // The entitlement is keyed by the premium_access string. Once it is active, restore sets
        // both the purchase and remove-ad flags and opens MainActivity.
        Qonversion.entitlements.put(str(R.string.premium_access), new QEntitlement(true, QEntitlementRenewState.WillRenew));
        tap(a, R.id.txt_restorepurchase);
        Pref pref = new Pref(a);
        assertTrue(pref.isPurchaseUser());
        assertTrue(pref.isRemoveAd());
        assertEquals(MainActivity.class.getName(), startedScreen(a));
    }

    @Test
    public void pricePhaseChoice() {
        offering("premium_offering",
                // one phase only: that phase is the weekly price
                subscription(R.string.weekly_7d_free_trial, offer(null, "$3.49")),
                // an intro offer listed before the base plan: the base plan's price is shown
                subscription(R.string.monthly_30d_offer, offer("intro", "$0.99", "$4.99"), offer(null, "$5.99")));
        SubscriptionActivity a = open(SubscriptionActivity.class);

        assertEquals("$3.49/week", text(a, R.id.txtweeklyPrice));
        assertEquals("$5.99/month", text(a, R.id.txtmonthlyPrice));
        // This catalogue has no lifetime product, so its price text stays empty.
        assertEquals("", text(a, R.id.txtlifetimePrice));
    }

    @Test
    public void noProductsMeansNoPricesAndBuyingAsksToCheckTheConnection() {
        // No offering is added, so the catalogue is empty: no prices are shown and buying asks to
        // check the connection.
        SubscriptionActivity paywall = open(SubscriptionActivity.class);
        assertEquals("", text(paywall, R.id.txtweeklyPrice));
        tap(paywall, R.id.btnSubscribe);
        assertEquals(str(R.string.check_internet_connection), ShadowToast.getTextOfLatestToast());
        assertFalse(paywall.isFinishing());

        // Toasts are reset between screens, so each assertion reads only the toast of the screen
        // just tapped.
        ShadowToast.reset();
        DiscountActivity discount = open(DiscountActivity.class);
        tap(discount, R.id.DbtnSubscribe);
        assertEquals(str(R.string.check_internet_connection), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        OfferActivity offer = open(OfferActivity.class);
        tap(offer, R.id.DbtnSubscribe);
        assertEquals(str(R.string.check_internet_connection), ShadowToast.getTextOfLatestToast());
        assertFalse(AdsManager.getInstance().isPremium(offer));
    }

    @Test
    public void closeButtonModesFromRemoteConfig() {
        MyPreference config = MyPreference.getInstance(RuntimeEnvironment.getApplication());
        // Indexed by mode: 0 stays visible, 1 starts invisible, 2 stays gone.
        int[] expected = {View.VISIBLE, View.INVISIBLE, View.GONE};
        for (int mode = 0; mode < 3; mode++) {
            config.setSubCloseButton(mode);
            View close = open(SubscriptionActivity.class).findViewById(R.id.btn_sub_close);
            assertEquals("mode " + mode, expected[mode], close.getVisibility());
            // Idling 3900 ms and then 100 ms brackets the 4 s delay. Nothing may change before it,
            // and only mode 1 changes at it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
            assertEquals("mode " + mode, expected[mode], close.getVisibility());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // mode 1 shows it after 4 s
            assertEquals("mode " + mode, mode == 1 ? View.VISIBLE : expected[mode], close.getVisibility());
        }
    }

    @Test
    public void closeShowsTheInterstitialThenLeaves_onlyTheFirstRunClearsTheFlagAndOpensMain() {
        Pref pref = new Pref(RuntimeEnvironment.getApplication());
        MyPreference config = MyPreference.getInstance(RuntimeEnvironment.getApplication());
        SubscriptionActivity a = open(SubscriptionActivity.class);
        // Loads the interstitial so that closing has an ad to show.
        AdUtilsInterstitial.getInstance().loadInterstitialAds(a); // as the splash preloads it
        ShadowLooper.idleMainLooper();
        // A last-load time of zero is the baseline; a positive value after closing proves the ad
        // ran.
        assertEquals(0, config.getInterstitialLastLoadTime());

        a.findViewById(R.id.btn_sub_close).performClick();
        // Right after the tap nothing has been started. Leaving happens only once the posted ad
        // work runs on the main looper.
        assertNull("waits for the ad", shadowOf(a).peekNextStartedActivity());
        ShadowLooper.idleMainLooper();
        assertTrue("the ad was shown and dismissed", config.getInterstitialLastLoadTime() > 0);
        assertEquals(MainActivity.class.getName(), startedScreen(a));
        assertTrue(a.isFinishing());
        // On the first run, closing clears the first-time flag and opens MainActivity.
        assertFalse(pref.isFirstTime());

        // later runs: the paywall just returns to the screen that opened it
        SubscriptionActivity later = open(SubscriptionActivity.class);
        tap(later, R.id.btn_sub_close);
        // With the flag already cleared, closing only finishes the paywall and starts nothing.
        assertNull(startedScreen(later));
        assertTrue(later.isFinishing());
    }
}
