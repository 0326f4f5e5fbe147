// Stand-in for the support library's LinearSmoothScroller: a target position and a speed.
package android.support.v7.widget;

import android.content.Context;
import android.util.DisplayMetrics;

public class LinearSmoothScroller
{

    private static final float MILLISECONDS_PER_INCH = 25f;

    private int mTargetPosition;

    public LinearSmoothScroller(Context context)
    {
    }

    /** Milliseconds that the scroll takes for each pixel. */
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics)
    {
        return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
    }

    public void setTargetPosition(int targetPosition)
    {
        mTargetPosition = targetPosition;
    }

    public int getTargetPosition()
    {
        return mTargetPosition;
    }
}
