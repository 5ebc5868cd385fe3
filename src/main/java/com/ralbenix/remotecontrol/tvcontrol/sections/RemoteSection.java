/*
 * Shows a TV remote screen and turns each button tap into a named key command for the device whose
 * address is stored under "deviceIp". Arrow and volume buttons use touch listeners that send a
 * press on finger-down and a release on finger-up or cancel. The other buttons send one click
 * command. Every press and click also goes through incrementCounter, which counts taps and, at
 * thresholds taken from MyPreference, opens a review dialog or a discount dialog. Premium state
 * from AdsManager sends the keyboard button to input or to subscriptions, and on each resume it
 * hides or shows the pro button; the banner ad is shown on resume and paused on pause.
 */
package com.ralbenix.remotecontrol.tvcontrol.sections;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralbenix.remotecontrol.tvcontrol.InputActivity;
import com.ralbenix.remotecontrol.tvcontrol.Onboarding.DiscountActivity;
import com.ralbenix.remotecontrol.tvcontrol.Onboarding.SubscriptionActivity;
import com.ralbenix.remotecontrol.tvcontrol.R;
import com.ralbenix.remotecontrol.tvcontrol.utils.AdsManager;
import com.ralbenix.remotecontrol.tvcontrol.utils.AppPreferences;
import com.ralbenix.remotecontrol.tvcontrol.utils.StreamingManager;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.BannerAds.AdsUtilsBanner;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.InAppReview.InAppReview;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.Preferences.MyPreference;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.Preferences.Pref;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.debugger.FAnalytics;

public class RemoteSection extends Fragment {

    /**
     * Built in onCreateView from the cached activity; incrementCounter reads it through
     * isTvConnected, so taps can only reach it after the view exists.
     */
    Pref pref;
    /**
     * Counts calls to buttonPress and buttonClick for this fragment instance and is never reset
     * here. It drives the review dialog, which appears when it equals getDiscountCounter(). While
     * that threshold stays the same, this matches at most once per instance.
     */
    private int counter = 0;
    /**
     * Incremented together with counter from the same start, so it always holds the same value. It
     * drives the discount dialog at twice the threshold: with a threshold of 5, the review check
     * fires on the 5th tap and the discount check on the 10th.
     */
    private int review_counter = 0;

    /**
     * Cached in onCreateView so that Pref and the InAppReview calls get the host activity.
     */
    Activity activity;


    /**
     * Takes no arguments, so there is no Bundle to restore.
     */
    public static RemoteSection newInstance() {
        return new RemoteSection();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_remote, container, false);

        activity = getActivity();

        // These fields are declared below the method; Java lets them be used here regardless of
        // their position.
        btn_ok = view.findViewById(R.id.btn_ok);
        btn_left = view.findViewById(R.id.btn_left);
        btn_up = view.findViewById(R.id.btn_up);
        btn_right = view.findViewById(R.id.btn_right);
        btn_down = view.findViewById(R.id.btn_down);
        btn_back = view.findViewById(R.id.btn_back);
        btn_home = view.findViewById(R.id.btn_home);
        btn_power = view.findViewById(R.id.btn_power);
        btn_refresh = view.findViewById(R.id.btn_refresh);
        btn_hash = view.findViewById(R.id.btn_hash);
        btn_backward = view.findViewById(R.id.btn_rewind);
        btn_playpause = view.findViewById(R.id.btn_play);
        btn_forward = view.findViewById(R.id.btn_forawrd);
        btn_sound_plus = view.findViewById(R.id.btn_sound_plus);
        btn_sound_minus = view.findViewById(R.id.btn_sound_minus);
        btn_mute = view.findViewById(R.id.btn_mute);

        pref = new Pref(activity);

        // Grows the view to 107.5% around its own centre over 900 ms, then shrinks back, repeating
        // forever. setFillAfter keeps the scaled frame whenever the animation ends. The two
        // dialogs build the same pulse for their main buttons.
        ScaleAnimation anim = new ScaleAnimation(1, 1.075f, 1, 1.075f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setFillAfter(true);
        anim.setDuration(900L);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.setRepeatCount(ValueAnimator.INFINITE);

        btn_premium = view.findViewById(R.id.btn_pro);
        // setAnimation only attaches the pulse and is never followed by an explicit start call; it
        // plays as the button is drawn.
        btn_premium.setAnimation(anim);

        btn_keyboard = view.findViewById(R.id.btn_keyboard);

        // Opens the subscription screen whatever the premium state, but checkPremium hides this
        // button for premium users, so in practice only non-premium users can reach it.
        btn_premium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //premium screen

                FAnalytics.getInstance().logEvent(getActivity(), "pro_button", "TRUE");

                Intent i = new Intent(getActivity(), SubscriptionActivity.class);
                startActivity(i);




            }
        });

        // Non-premium users who tap the keyboard button land on the same subscription screen as
        // the pro button instead of InputActivity.
        btn_keyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //keyboard screen

                if (AdsManager.getInstance().isPremium(getActivity())) {
                    Intent i = new Intent(getActivity(), InputActivity.class);
                    startActivity(i);
                } else {
                    //keyboard screen is not acccesible
                    //so premium screen

                    Intent in = new Intent(getActivity(), SubscriptionActivity.class);
                    startActivity(in);
                }
            }
        });

        btn_down.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                // Returning false leaves the event unconsumed, so the ImageButton still handles
                // the touch itself. Because the button is clickable, it keeps receiving the later
                // ACTION_UP, or ACTION_CANCEL when the scrolling parent takes the touch over; both
                // release the key. Every touch listener here follows the same pattern.
                switch (action) {
                    // Haptic feedback comes first so the finger gets feedback even when
                    // buttonPress only shows the no-TV toast. The press counts toward the dialog
                    // thresholds; the release does not.
                    case MotionEvent.ACTION_DOWN:

                        //Vibrate
                        v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                        buttonPress("Down");
                        return false;
                    // CANCEL falls through to UP so a touch taken away from the button still
                    // releases the key; otherwise the device would be left with a held key.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        buttonRelease("Down");
                        return false;
                    // MOVE and every other action are ignored, so sliding a finger while holding
                    // does not resend the key.
                    default:
                        return false;
                }
            }
        });

        // Same press/release pattern as the down button, sending "Right".
        btn_right.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        //Vibrate
                        v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                        buttonPress("Right");
                        return false;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        buttonRelease("Right");
                        return false;
                    default:
                        return false;
                }
            }
        });

        btn_left.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:

                        //Vibrate
                        v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                        buttonPress("Left");
                        return false;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        buttonRelease("Left");
                        return false;
                    default:
                        return false;
                }
            }
        });

        btn_up.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:

                        //Vibrate
                        v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                        buttonPress("Up");
                        return false;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        buttonRelease("Up");
                        return false;
                    default:
                        return false;
                }
            }
        });

        // Click listeners fire only after a completed tap and send a single command, with no
        // separate press or release.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Vibrate
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                buttonClick("Select");

            }
        });

        // Sends the "PowerOff" key name; no confirmation is asked before it goes out.
        btn_power.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Vibrate
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                buttonClick("PowerOff");

            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Vibrate
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                buttonClick("Back");

            }
        });

        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Vibrate
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                buttonClick("Home");

            }
        });

        // The key name sent does not follow the view id: this button sends "InstantReplay", and
        // the hash button below sends "Info".
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Vibrate
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                buttonClick("InstantReplay");

            }
        });

        btn_hash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Vibrate
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                buttonClick("Info");

            }
        });

        // The rewind and forward buttons send the "Rev" and "Fwd" key names as single clicks, not
        // as held keys.
        btn_backward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Vibrate
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                buttonClick("Rev");

            }
        });

        btn_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Vibrate
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                buttonClick("Fwd");

            }
        });

        btn_playpause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Vibrate
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                buttonClick("Play");
            }
        });

        // Volume buttons use the press/release pair like the arrows, so holding the button holds
        // the key on the device rather than sending one step.
        btn_sound_plus.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:

                        //Vibrate
                        v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                        buttonPress("VolumeUp");
                        return false;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        buttonRelease("VolumeUp");
                        return false;
                    default:
                        return false;
                }
            }
        });

        btn_sound_minus.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:

                        //Vibrate
                        v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                        buttonPress("VolumeDown");
                        return false;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        buttonRelease("VolumeDown");
                        return false;
                    default:
                        return false;
                }
            }
        });

        // Mute is a single click, unlike the two volume buttons above it.
        btn_mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Vibrate
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                buttonClick("VolumeMute");

            }
        });

        // Logged each time the view is created, including when the fragment's view is recreated,
        // not once per fragment instance.
        FAnalytics.getInstance().logEvent(getActivity(), "screen_remote", "True");

        return view;
    }

    private ImageButton btn_ok, btn_left, btn_up, btn_right, btn_down, btn_back, btn_home, btn_power, btn_refresh, btn_hash, btn_backward, btn_playpause, btn_forward, btn_sound_plus, btn_sound_minus, btn_mute;
    private Button btn_keyboard;
    private Button btn_premium;

    //Key Events
    public void buttonPress(String key) {

        // The counter advances before the address check, so dialogs can still appear when no TV
        // address is stored.
        incrementCounter();

        // The address is read again on every call, so a newly chosen device is used without
        // recreating the view.
        String deviceIp = AppPreferences.getInstance(getContext()).getString("deviceIp");

        // A null or empty string means no TV is set; for example "" fails the length check and
        // shows the noTVConnected toast instead of sending.
        if (deviceIp != null && deviceIp.length() > 0) {
            StreamingManager.getInstance(getContext()).sendCommandPressHTTP(deviceIp, key);
        } else {
            Toast.makeText(getContext(), getString(R.string.noTVConnected), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does not call incrementCounter, so one press-and-hold counts as a single tap toward the
     * dialog thresholds.
     */
    public void buttonRelease(String key) {

        String deviceIp = AppPreferences.getInstance(getContext()).getString("deviceIp");

        if (deviceIp != null && deviceIp.length() > 0) {
            StreamingManager.getInstance(getContext()).sendCommandReleaseHTTP(deviceIp, key);
        } else {
            // With no address stored, one hold shows this toast twice: once from buttonPress and
            // once here on release.
            Toast.makeText(getContext(), getString(R.string.noTVConnected), Toast.LENGTH_SHORT).show();
        }
    }


    public void buttonClick(String key) {

        // Clicks and presses share the counters, so every key type moves toward the same
        // thresholds.
        incrementCounter();

        String deviceIp = AppPreferences.getInstance(getContext()).getString("deviceIp");

        if (deviceIp != null && deviceIp.length() > 0) {
            // Unlike the press/release pair, this sends one self-contained command for the key.
            StreamingManager.getInstance(getContext()).sendCommandHTTP(deviceIp, key);

        } else {
            Toast.makeText(getContext(), getString(R.string.noTVConnected), Toast.LENGTH_SHORT).show();

        }
    }

    private void incrementCounter() {

        // Both counters are checked in this one call; with a positive threshold n, the review
        // check matches at n and the discount check at 2n, so the two dialogs never open from the
        // same tap.
        counter++;

        review_counter++;

        //Discount Dialog
        if (review_counter == (MyPreference.getInstance(getActivity()).getDiscountCounter() * 2)) {

            // Premium users skip the offer, but their taps still advance the counters. A threshold
            // of 0 or below can never match, because both counters are at least 1 here.
            if (!AdsManager.getInstance().isPremium(getActivity())) {
                FAnalytics.getInstance().logEvent(getActivity(), "offer_discount", "TRUE");

                offerDiscount();
            }

        }

        //Review Dialog
        if (counter == MyPreference.getInstance(getActivity()).getDiscountCounter()) {

            // The review dialog needs a connected TV and no earlier rating recorded by
            // InAppReview; if either fails at the exact matching tap, the dialog is not offered
            // again while the threshold stays the same.
            if (pref.isTvConnected() && !InAppReview.isRate(activity)) {
                FAnalytics.getInstance().logEvent(getActivity(), "ask_for_review", "TRUE");
                askForReview();
            }

        }

    }

    private void askForReview() {

        Dialog dialog = new Dialog(getActivity());
        // Not cancelable, so back presses and outside touches do not close it; only the three
        // buttons dismiss it.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ask_for_review);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            // Full width and content height, pinned to the bottom of the screen so it reads as a
            // bottom sheet.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            wlp.windowAnimations = R.style.DialogSlideUpAnimation;
        }


        // Same endless 107.5% pulse as the pro button, drawing attention to the rate button.
        ScaleAnimation anim = new ScaleAnimation(1, 1.075f, 1, 1.075f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setFillAfter(true);
        anim.setDuration(900L);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.setRepeatCount(ValueAnimator.INFINITE);


        Button btnRateNow = dialog.findViewById(R.id.btnRateNow);


        btnRateNow.setAnimation(anim);


        Button btnMaybeLater = dialog.findViewById(R.id.btnMaybeLater);
        Button btnNoThanks = dialog.findViewById(R.id.btnNoThanks);

        btnRateNow.setOnClickListener(v -> {

            FAnalytics.getInstance().logEvent(getActivity(), "ask_for_review_yes", "TRUE");

            // Uses the activity cached in onCreateView rather than calling getActivity again; the
            // dialog closes right after the review flow is started.
            InAppReview.getInstance().initInAppReview(activity);

            dialog.dismiss();
        });

        // Later and no-thanks only log and close; nothing is stored here, so only the counter
        // logic decides whether the dialog can return.
        btnMaybeLater.setOnClickListener(v -> {

            FAnalytics.getInstance().logEvent(getActivity(), "ask_for_review_later", "TRUE");

            dialog.dismiss();

        });

        btnNoThanks.setOnClickListener(v -> {

            FAnalytics.getInstance().logEvent(getActivity(), "ask_for_review_no", "TRUE");


            dialog.dismiss();
        });

        dialog.show();
    }



    private void offerDiscount() {


        Dialog discountDialog = new Dialog(getActivity());
        // As with the review dialog, it can only be closed through its own buttons.
        discountDialog.setCancelable(false);
        discountDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        discountDialog.setContentView(R.layout.dialog_offerdiscount);
        discountDialog.setCancelable(false);

        if (discountDialog.getWindow() != null) {
            discountDialog.getWindow().getAttributes().windowAnimations = R.style.DialogSlideUpAnimation;
        }

        ScaleAnimation anim = new ScaleAnimation(1, 1.075f, 1, 1.075f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setFillAfter(true);
        anim.setDuration(900L);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.setRepeatCount(ValueAnimator.INFINITE);


        //bind view

        Button btnViewOffer = discountDialog.findViewById(R.id.btnViewOffer);
        btnViewOffer.setAnimation(anim);

        //Close button
        ImageButton btn_close_discount_dialog = discountDialog.findViewById(R.id.btn_close_discount_dialog);

        // The close-button mode comes from getDialogCloseButton: 0 shows it at once, 1 hides it
        // for 3000 ms, and 2 removes it. Any other value leaves the visibility set in the layout.
        if (MyPreference.getInstance(getActivity()).getDialogCloseButton() == 0) {
            //visible
            btn_close_discount_dialog.setVisibility(VISIBLE);

        } else if (MyPreference.getInstance(getActivity()).getDialogCloseButton() == 1) {
            //after few sec

            btn_close_discount_dialog.setVisibility(View.INVISIBLE);

            // INVISIBLE keeps the button's space, so nothing shifts when it appears. The Handler
            // is created on the thread running this method and posts the reveal back to it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    btn_close_discount_dialog.setVisibility(VISIBLE);
                }
            }, 3000);
        } else if (MyPreference.getInstance(getActivity()).getDialogCloseButton() == 2) {
            //gone
            btn_close_discount_dialog.setVisibility(View.GONE);

        }

        btn_close_discount_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closing only logs and dismisses; no preference records that the offer was
                // declined.
                FAnalytics.getInstance().logEvent(getActivity(), "offer_discount_close", "TRUE");


                discountDialog.dismiss();
            }
        });


        btnViewOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FAnalytics.getInstance().logEvent(getActivity(), "offer_discount_view", "TRUE");


                // The discount screen is started before the dialog is dismissed, so the dialog
                // closes as the new activity opens.
                navigateToOfferScreen();

                discountDialog.dismiss();
            }
        });


        discountDialog.show();

    }


    private void navigateToOfferScreen() {

        // Opens DiscountActivity with no extras, so any offer details must come from that screen
        // itself.
        Intent intent = new Intent(getActivity(), DiscountActivity.class);
        startActivity(intent);


    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a premium state reached while another screen was in front is
        // applied when the user comes back.
        checkPremium();

        // Shown again on every resume, after being paused in onPause.
        AdsUtilsBanner.getInstance().ShowBannerAd(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // The banner view is held by the AdsUtilsBanner singleton and may not exist yet, so pause
        // is only called when it does.
        if (AdsUtilsBanner.getInstance().mAdView != null) {
            AdsUtilsBanner.getInstance().mAdView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Depends on btn_premium, which onCreateView assigns; onResume runs after view creation, so
     * the field is set when this is called from there.
     */
    public void checkPremium() {
        if (AdsManager.getInstance().isPremium(getActivity())) {
            btn_premium.setVisibility(GONE);
        } else {
            btn_premium.setVisibility(VISIBLE);

        }
    }

}
