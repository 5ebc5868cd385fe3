package com.ralbenix.remotecontrol.tvcontrol.Onboarding;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ralbenix.remotecontrol.tvcontrol.R;

public class OnboardingPageTransformer implements ViewPager.PageTransformer {

    public void transformPage(View view, float position) {
        float width = view.getWidth();
        float translation = width * position;

        float absPosition = Math.abs(position);
        // Pages fully off-screen are left untouched. A partial swipe changes alpha and offset, and
        // a page at rest (position 0) gets them back to full alpha and no offset.
        if (position <= -1.0f || position >= 1.0f) {
            // This page is way off-screen
        } else {
            // Calculate alpha based on absolute position from the nearest integral page
            View textView = view.findViewById(R.id.textView7);
            textView.setAlpha(1.0f - absPosition);

            View imageView = view.findViewById(R.id.ob1_img);
            if (imageView != null) {
                imageView.setAlpha(1.0f - absPosition);
                // On a 1000 px page at position 0.5, translation is 500, so the image moves -750
                // px (1.5 times the page offset) with alpha 0.5.
                imageView.setTranslationX(-translation * 1.5f);
            }
        }
    }
}
