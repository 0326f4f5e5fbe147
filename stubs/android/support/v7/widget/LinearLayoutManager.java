// Stand-in for the support library's LinearLayoutManager: rows of spanCount items, scrolled smoothly at the speed
// of a LinearSmoothScroller.
package android.support.v7.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class LinearLayoutManager extends RecyclerView.LayoutManager
{

    int mSpanCount = 1;

    public LinearLayoutManager(Context context)
    {
    }

    /**
     * Every item gets a holder, created and bound at once and always with view type 0, while the
     * library creates holders only for items on screen and reuses them.
     */
    @Override
    <VH extends RecyclerView.ViewHolder> void layoutRows(RecyclerView.Adapter<VH> adapter)
    {
        LinearLayout row = null;
        for (int position = 0; position < adapter.getItemCount(); position++)
        {
            if (position % mSpanCount == 0)
            {
                row = new LinearLayout(mRecyclerView.getContext());
                row.setWeightSum(mSpanCount);
                mRecyclerView.addView(row);
            }
            VH holder = adapter.onCreateViewHolder(mRecyclerView, 0);
            adapter.onBindViewHolder(holder, position);
            row.addView(holder.itemView, new LinearLayout.LayoutParams(0, holder.itemView.getLayoutParams().height, 1));
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position)
    {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    /** Scrolls the row of the target position to the top, as far as the rows reach. */
    public void startSmoothScroll(LinearSmoothScroller smoothScroller)
    {
        int rows = mRecyclerView.getChildCount();
        if (rows == 0)
        {
            return;
        }
        View row = mRecyclerView.getChildAt(Math.min(smoothScroller.getTargetPosition() / mSpanCount, rows - 1));
        int bottom = mRecyclerView.getChildAt(rows - 1).getBottom() + mRecyclerView.getPaddingBottom();
        // The target row's top always goes to the top of the view, clamped to the content; the
        // library's LinearSmoothScroller instead snaps to the end when scrolling down.
        int target = Math.max(0, Math.min(row.getTop(), bottom - mRecyclerView.getHeight()));
        float millisPerPixel = smoothScroller.calculateSpeedPerPixel(
                mRecyclerView.getResources().getDisplayMetrics());
        ObjectAnimator.ofInt(mRecyclerView, "scrollY", target)
                .setDuration((long) (Math.abs(target - mRecyclerView.getScrollY()) * millisPerPixel)).start();
    }
}
