/*
 * LinearLayoutManager whose smooth scrolls run at one of two speeds, chosen with setSpeedSlow or
 * setSpeedFast before scrolling. Slow is the default.
 */
package com.valredor.yundimember.activity.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager
{

    /**
     * Milliseconds to travel one inch. On a 480 dpi screen, 1500 gives 3.125 ms per pixel, about
     * 3.1 s for 1000 px.
     */
    private static final float MILLISECONDS_PER_INCH_SLOW = 1500f;

    /**
     * At 480 dpi, 100 ms per inch gives about 0.21 ms per pixel, about 208 ms for 1000 px.
     */
    private static final float MILLISECONDS_PER_INCH_FAST = 100f;

    private float mMillisecondsPerInch = MILLISECONDS_PER_INCH_SLOW;

    public ScrollSpeedLinearLayoutManger(Context context)
    {
        super(context);
    }

    public void setSpeedSlow()
    {
        mMillisecondsPerInch = MILLISECONDS_PER_INCH_SLOW;
    }

    public void setSpeedFast()
    {
        mMillisecondsPerInch = MILLISECONDS_PER_INCH_FAST;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position)
    {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext())
        {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics)
            {
                // Time per inch divided by dots per inch gives the time per pixel that the
                // scroller works with. The field is read here, so the speed last set applies.
                return mMillisecondsPerInch / displayMetrics.densityDpi;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
