/*
 * Robolectric tests for the discount screens. The discount screen shows the regular lifetime price
 * struck through beside the discounted price. A failed purchase or an empty restore leaves the
 * user unpaid. Restoring the discount entitlement makes the user premium and opens the main
 * screen. The offer screen buys the discounted product. The last test drives the remote until its
 * discount dialog appears, once for each close-button mode, and follows either the close button or
 * View Offer.
 */
package com.ralbenix.remotecontrol.tvcontrol;

import static com.ralbenix.remotecontrol.tvcontrol.PaywallTest.offering;
import static com.ralbenix.remotecontrol.tvcontrol.PaywallTest.oneTime;
import static com.ralbenix.remotecontrol.tvcontrol.PaywallTest.open;
import static com.ralbenix.remotecontrol.tvcontrol.PaywallTest.startedScreen;
import static com.ralbenix.remotecontrol.tvcontrol.PaywallTest.str;
import static com.ralbenix.remotecontrol.tvcontrol.PaywallTest.tap;
import static com.ralbenix.remotecontrol.tvcontrol.PaywallTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.qonversion.android.sdk.Qonversion;
import com.qonversion.android.sdk.dto.entitlements.QEntitlement;
import com.qonversion.android.sdk.dto.entitlements.QEntitlementRenewState;
import com.ralbenix.remotecontrol.tvcontrol.Onboarding.DiscountActivity;
import com.ralbenix.remotecontrol.tvcontrol.utils.AdsManager;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.Preferences.MyPreference;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.Preferences.Pref;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Job 4: the discount offer screens, and the remote's discount dialog that opens them. */
@RunWith(RobolectricTestRunner.class)
public class DiscountTest {

    /**
     * The regular price comes from the premium offering and the reduced one from the discount
     * offering, so $19.99 and $9.99 are expected on screen.
     */
    @Before
    public void catalogue() {
        offering("premium_offering", oneTime(R.string.lifetime_offer, "$19.99"));
        offering("discount_offering", oneTime(R.string.discount_lifetime_offer, "$9.99"));
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void showsRegularPriceStruckThroughBesideDiscountedOne_failedBuyKeepsUserUnpaid_closeOpensMain() {
        DiscountActivity a = open(DiscountActivity.class);
        TextView regular = a.findViewById(R.id.DtxtPricemain);
        TextView discounted = a.findViewById(R.id.DtxtPrice);
        assertEquals("$19.99", regular.getText().toString());
        assertTrue((regular.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("$9.99", discounted.getText().toString());
        // Only the regular price carries the strike-through flag.
        assertEquals(0, discounted.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);

        tap(a, R.id.DbtnSubscribe);
        assertEquals(str(R.string.billing_un_available), ShadowToast.getTextOfLatestToast());
        // When billing is unavailable, the purchase fails, the user is not premium and no screen
        // opens.
        assertFalse(AdsManager.getInstance().isPremium(a));
        assertNull(startedScreen(a));

        tap(a, R.id.txt_restorepurchase); // nothing bought yet
        assertNull(startedScreen(a));
        assertTrue(TestSupport.showsText(a.getWindow().getDecorView(), str(R.string.no_subscription_found)));

        tap(a, R.id.btn_sub_close);
        assertEquals(MainActivity.class.getName(), startedScreen(a));
        // Closing opens the main screen and finishes the discount screen, so it is not left behind
        // it.
        assertTrue(a.isFinishing());
    }

    @Test
    public void restoreAcceptsTheDiscountEntitlement() {
        // The discount access key with a non-renewable entitlement is accepted by restore the same
        // way as a premium one.
        Qonversion.entitlements.put(str(R.string.discount_access), new QEntitlement(true, QEntitlementRenewState.NonRenewable));
        DiscountActivity a = open(DiscountActivity.class);
        tap(a, R.id.txt_restorepurchase);
        assertTrue(new Pref(a).isPurchaseUser());
        assertTrue(AdsManager.getInstance().isPremium(a));
        assertEquals(MainActivity.class.getName(), startedScreen(a));
    }

    @Test
    public void offerScreenBuysTheDiscountedProduct_failureIsToldAndUserStaysUnpaid() {
        OfferActivity a = open(OfferActivity.class);
        tap(a, R.id.DbtnSubscribe);
        assertEquals(str(R.string.billing_un_available), ShadowToast.getTextOfLatestToast());
        assertFalse(AdsManager.getInstance().isPremium(a));
        // The first-time flag stays set, so a failed buy does not count as finishing onboarding.
        assertTrue(new Pref(a).isFirstTime());
        assertFalse(a.isFinishing());
    }

    /** The remote's discount dialog (after 2N commands) with its close-button modes 0/1/2, and View Offer. */
    @Test
    public void remoteDiscountDialogCloseModesAndViewOffer() {
        MyPreference config = MyPreference.getInstance(RuntimeEnvironment.getApplication());
        config.setDiscountCounter(1); // review after 1 command (no TV: skipped), discount after 2
        // Index i holds the close button's first visibility for mode i: visible, invisible or
        // gone.
        int[] expected = {View.VISIBLE, View.INVISIBLE, View.GONE};
        for (int mode = 0; mode < 3; mode++) {
            config.setDialogCloseButton(mode);
            MainActivity main = open(MainActivity.class);
            // The first command would bring the review prompt, but with no TV it is skipped, so no
            // dialog is shown yet.
            tap(main, R.id.btn_ok);
            assertNull(ShadowDialog.getLatestDialog());
            tap(main, R.id.btn_ok);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            View close = dialog.findViewById(R.id.btn_close_discount_dialog);
            assertEquals("mode " + mode, expected[mode], close.getVisibility());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
            // mode 1 shows it after 3 s
            assertEquals("mode " + mode, mode == 1 ? View.VISIBLE : expected[mode], close.getVisibility());
            // Only mode 0 offers a button that can be tapped at once. The other modes leave the
            // dialog through View Offer.
            if (mode == 0) {
                close.performClick();
                assertFalse(dialog.isShowing());
            } else {
                dialog.findViewById(R.id.btnViewOffer).performClick();
                assertFalse(dialog.isShowing());
                assertEquals(DiscountActivity.class.getName(), startedScreen(main));
            }
            // Clearing the latest dialog lets the next mode's check for no dialog after its first
            // command pass.
            ShadowDialog.reset();
        }
    }
}
