package com.hp.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager whose animated page changes can be slowed down. ViewPager keeps its Scroller in a
 * private field, so a scaling Scroller is put there by reflection when the pager is built. If that
 * fails, the pager keeps its own Scroller and setScrollDurationFactor has no effect.
 */
public class HPViewPager extends ViewPager {
    /**
     * Null when the Scroller could not be replaced.
     */
    private ScaledScroller mScroller;

    public HPViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        installScroller();
    }

    /**
     * Multiplies the duration of every animated page change. For example, 4 turns a 200 ms
     * change into an 800 ms one. Swipes that the finger drags are not affected.
     */
    public void setScrollDurationFactor(double factor) {
        if (mScroller != null) {
            mScroller.mFactor = factor;
        }
    }

    /**
     * Reuses ViewPager's own interpolator, so only the speed differs from the normal pager.
     */
    private void installScroller() {
        try {
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            ScaledScroller scroller = new ScaledScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
            mScroller = scroller;
        } catch (Exception e) {
            // The pager keeps its own Scroller.
        }
    }

    /**
     * A Scroller that stretches the duration it is asked to scroll for by mFactor.
     */
    private static class ScaledScroller extends Scroller {
        private double mFactor = 1;

        ScaledScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, (int) (duration * mFactor));
        }
    }
}
