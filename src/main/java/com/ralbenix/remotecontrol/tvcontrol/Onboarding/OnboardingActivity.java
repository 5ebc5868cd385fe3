/*
 * Runs a three-page swipeable intro with dot indicators, then hands off to SubscriptionActivity.
 * Page changes from swipes or from the next button update the dots in the OnPageChangeListener.
 * Tapping next on the last page asks for notification permission on Android 13+, and whatever the
 * answer, goTOSubscritionActivity opens the subscription screen tagged as coming from onboarding.
 * Skip opens the same screen at any time without that tag.
 */
package com.ralbenix.remotecontrol.tvcontrol.Onboarding;

import static android.Manifest.permission.POST_NOTIFICATIONS;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.ralbenix.remotecontrol.tvcontrol.R;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.Preferences.Pref;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.debugger.FAnalytics;

public class OnboardingActivity extends AppCompatActivity  {
    private static final String TAG = "OnboardingActivity";

    private ViewPager viewPager;

    Pref prefs;

    private OnboardingAdapter onboardingAdapter;

    /**
     * Registered as a field initializer so registration happens before the activity starts, as the
     * result API requires. Both outcomes open the subscription screen, so denying notifications
     * does not block onboarding.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) {
                    goTOSubscritionActivity();
                } else {
                    goTOSubscritionActivity();
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        // Called after setContentView so the window flags apply to the inflated layout.
        makeStatusbarTransparent();
        viewPager = findViewById(R.id.onboarding_view_pager);
        prefs = new Pref(this);


        FAnalytics.getInstance().logEvent(this,"screen_onboarding","True");


        View dot1 = findViewById(R.id.dot1);
        // onPageSelected fires only on a page change, so the dot for the initial page 0 is
        // activated here.
        dot1.setBackgroundResource(R.drawable.dot_active);
        View dot2 = findViewById(R.id.dot2);
        View dot3 = findViewById(R.id.dot3);

        onboardingAdapter = new OnboardingAdapter(this);
        viewPager.setAdapter(onboardingAdapter);
        viewPager.setPageTransformer(false, new OnboardingPageTransformer());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Handles only positions 0 to 2, matching the adapter's three layouts; any other
                // position leaves the dots unchanged.
                if (position == 0) {
                    dot1.setBackgroundResource(R.drawable.dot_active);
                    dot2.setBackgroundResource(R.drawable.dot_inactive);
                    dot3.setBackgroundResource(R.drawable.dot_inactive);
                } else if (position == 1) {
                    dot1.setBackgroundResource(R.drawable.dot_inactive);
                    dot2.setBackgroundResource(R.drawable.dot_active);
                    dot3.setBackgroundResource(R.drawable.dot_inactive);
                } else if (position == 2) {
                    dot1.setBackgroundResource(R.drawable.dot_inactive);
                    dot2.setBackgroundResource(R.drawable.dot_inactive);
                    dot3.setBackgroundResource(R.drawable.dot_active);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Dispatches by view id: button2 advances or finishes onboarding, txtSkip leaves immediately.
     */
    public void nextPage(View view) {
        if (view.getId() == R.id.button2) {
            // On the last page (index 2) the permission flow starts. The advance check below then
            // fails because getCount() - 1 is 2 and 2 < 2 is false, so the pager does not move.
            if (viewPager.getCurrentItem() == 2) {
                askNotificationPermission();
            }
            if (viewPager.getCurrentItem() < onboardingAdapter.getCount() - 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
        }

        // Unlike goTOSubscritionActivity, this launch carries no KEY_NAME extra and skips the
        // permission request.
        if (view.getId() == R.id.txtSkip) {
            FAnalytics.getInstance().logEvent(this, "screen_onboarding_skip", "True");
            Intent mainActivity = new Intent(OnboardingActivity.this,
                    SubscriptionActivity.class);
            startActivity(mainActivity);
            finish();
        }
    }


    private void askNotificationPermission() {
        FAnalytics.getInstance().logEvent(this, "screen_onboarding_permission", "True");
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU); older
        // versions go straight to the subscription screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                // The app can already post notifications.
                goTOSubscritionActivity();
            } else {
                requestPermissionLauncher.launch(POST_NOTIFICATIONS);
            }
        } else {
            goTOSubscritionActivity();
        }
    }

    /**
     * Layout flags let content draw under the status bar. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
     * needed for setStatusBarColor to take effect, here making the bar transparent.
     */
    private void makeStatusbarTransparent() {
        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }


    /**
     * Marks the launch with KEY_NAME = "on_boarding" and finishes, so back from the subscription
     * screen does not return to onboarding.
     */
    void goTOSubscritionActivity() {
        Intent intent = new Intent(OnboardingActivity.this, SubscriptionActivity.class);
        intent.putExtra("KEY_NAME", "on_boarding");
        startActivity(intent);
        finish();
    }

}
