/*
 * Asks the Google Play in-app review API for a review flow, launches it, and keeps two flags in
 * one private preferences file. init stores the activity and calls initInAppReview. That method
 * requests a ReviewInfo and, on success, launches the flow with it; when the flow task completes,
 * the app is marked as rated. isRate/rated and isFirstTime/fisrttime read and write booleans that
 * default to false and true.
 */
package com.ralbenix.remotecontrol.tvcontrol.utils.ads.InAppReview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.debugger.CustomDebug;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.debugger.FAnalytics;

public class InAppReview {

    public static InAppReview inAppReview;
    /**
     * ReviewInfo from the last successful request; launchReviewFlow needs it.
     */
    ReviewInfo reviewInfo;

    /**
     * Set by init; the review listeners log their analytics events through this field.
     */
    Activity activity;


    public static InAppReview getInstance() {
        if (inAppReview == null)
            inAppReview = new InAppReview();

        return inAppReview;
    }

    private static SharedPreferences getShare(Context context) {
        return context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE);
    }

    /**
     * False until rated has been called at least once.
     */
    public static boolean isRate(Context context) {
        return getShare(context).getBoolean("is_rate_app", false);
    }

    public static void rated(Context context) {
        getShare(context).edit().putBoolean("is_rate_app", true).apply();
    }

    /**
     * True until fisrttime sets the flag to false; no method here sets it back to true.
     */
    public static boolean isFirstTime(Context context) {
        return getShare(context).getBoolean("is_first_time", true);
    }

    public static void fisrttime(Context context) {
        getShare(context).edit().putBoolean("is_first_time", false).apply();
    }

    /**
     * The listeners log through this.activity, so call init first; calling initInAppReview alone
     * leaves the field as it was.
     */
    public void init(Activity activity) {
        this.activity = activity;
        initInAppReview(this.activity);
    }


    public void initInAppReview(Activity activity) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();




        // requestReviewFlow is asynchronous, so all further work happens inside these listeners.
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                FAnalytics.getInstance().logEvent(this.activity, "ask_for_review_yes_success", "TRUE");
                // We can get the ReviewInfo object
                reviewInfo = task.getResult();

                // Catches exceptions thrown while launching the flow or adding its listeners; a
                // failure of the flow task itself goes to its failure listener.
                try {

                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(any -> {


                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.

                    FAnalytics.getInstance().logEvent(this.activity, "ask_for_review_yes_complete", "TRUE");


                    CustomDebug.e("TAG", "this is addOnCompleteListener: " + any.toString());
                    // Complete listeners run on success and on failure, so a failed flow task also
                    // marks the app as rated.
                    rated(activity);
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        FAnalytics.getInstance().logEvent(activity, "ask_for_review_yes_fail", "TRUE");

                        CustomDebug.e("TAG", "this is addOnFailureListener: " + e);
                    }
                });

             } catch (Exception e) {
                  CustomDebug.e("TAG", "this is catch initInAppReview: " + e);
                 }



            } else {
                task.getException().getMessage();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                CustomDebug.e("TAG","this is onFailure: "+ e );

            }
        });
    }

}
