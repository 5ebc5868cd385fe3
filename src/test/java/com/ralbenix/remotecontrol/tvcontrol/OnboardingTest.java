/*
 * Walks OnboardingActivity's three-page ViewPager and checks each way out of it. On every page the
 * dot for that page must use dot_active and the others dot_inactive, and no permission may be
 * requested before the last Next. That Next asks for POST_NOTIFICATIONS. Whatever the answer, the
 * activity then opens SubscriptionActivity with KEY_NAME set to on_boarding and finishes. Skip
 * opens the paywall without KEY_NAME, and a permission already granted skips the prompt.
 */
package com.ralbenix.remotecontrol.tvcontrol;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.viewpager.widget.ViewPager;

import com.ralbenix.remotecontrol.tvcontrol.Onboarding.OnboardingActivity;
import com.ralbenix.remotecontrol.tvcontrol.Onboarding.SubscriptionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Job 2: three pages with dots, Next and Skip; the last page asks for notifications; every exit opens the paywall. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    private static int dotRes(OnboardingActivity a, int id) {
        // Identifies a dot by the drawable resource its background was created from, read through
        // Robolectric's shadow of the drawable.
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static void assertPaywall(OnboardingActivity a, String keyName) {
        // Takes the next started activity off the queue, so it must run after any earlier started
        // intents have been taken.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(keyName, next.getStringExtra("KEY_NAME"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void nextWalksThePagesThenAsksForNotificationsAndOpensPaywall() {
        OnboardingActivity a = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.onboarding_view_pager);
        int[] dots = {R.id.dot1, R.id.dot2, R.id.dot3};
        for (int page = 0; page < 3; page++) {
            assertEquals(page, pager.getCurrentItem());
            for (int d = 0; d < 3; d++) {
                assertEquals(d == page ? R.drawable.dot_active : R.drawable.dot_inactive, dotRes(a, dots[d]));
            }
            assertNull(shadowOf(a).getLastRequestedPermission());
            // Pressed three times: twice to turn pages and a third time on the last page.
            a.findViewById(R.id.button2).performClick();
        }

        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[]{POST_NOTIFICATIONS}, request.requestedPermissions);
        // the system's permission prompt is the only screen started before the answer
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(a).getNextStartedActivity().getAction());
        // With nothing started after the prompt, the paywall evidently waits for the permission
        // answer.
        assertNull(shadowOf(a).peekNextStartedActivity());
        // the user declines: the flow still goes on
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        assertPaywall(a, "on_boarding");
    }

    @Test
    public void skipAndAlreadyGrantedPermissionGoStraightToPaywall() {
        OnboardingActivity skipped = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        skipped.findViewById(R.id.txtSkip).performClick();
        // Skip leaves KEY_NAME unset, so the extra reads as null.
        assertPaywall(skipped, null);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(POST_NOTIFICATIONS);
        OnboardingActivity a = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        ((ViewPager) a.findViewById(R.id.onboarding_view_pager)).setCurrentItem(2);
        a.findViewById(R.id.button2).performClick();
        assertNull(shadowOf(a).getLastRequestedPermission());
        assertPaywall(a, "on_boarding");
    }
}
