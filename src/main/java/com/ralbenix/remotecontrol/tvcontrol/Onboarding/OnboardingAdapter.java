/*
 * Supplies the three onboarding layouts as ViewPager pages. instantiateItem inflates the layout
 * for a position, adds it to the container and returns the view itself as the page key, so
 * isViewFromObject is an identity check and destroyItem removes that same view.
 */
package com.ralbenix.remotecontrol.tvcontrol.Onboarding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.ralbenix.remotecontrol.tvcontrol.R;

public class OnboardingAdapter extends PagerAdapter {
    private int[] layouts = {R.layout.onboarding_1,
            R.layout.onboarding_2,
            R.layout.onboarding_3};

    private Context context;

    OnboardingAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return layouts.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false so the container's layout params apply, then added
        // explicitly on the next lines.
        View view = inflater.inflate(layouts[position], container, false);
        // Each page is tagged with its position.
        view.setTag(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires each onboarding layout's root to be a ConstraintLayout; any other root
        // type throws ClassCastException when a page is destroyed.
        ConstraintLayout view = (ConstraintLayout) object;
        container.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
