// Stand-in for the support library's RecyclerView (not served by Maven Central): a vertical view group that lays
// out one row per layout row of its layout manager and rebuilds them when the adapter's data change.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout
{

    private Adapter<?> mAdapter;

    private LayoutManager mLayout;

    public RecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Rows keep their own height; those beyond the view's are reached by scrolling. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getMeasuredWidth(), resolveSize(getMeasuredHeight(), heightMeasureSpec));
    }

    public void setLayoutManager(LayoutManager layout)
    {
        mLayout = layout;
        // A null layout manager throws here, unlike the library's RecyclerView, which accepts
        // null.
        layout.mRecyclerView = this;
        rebuild();
    }

    public void setAdapter(Adapter<?> adapter)
    {
        mAdapter = adapter;
        // A null adapter throws here, unlike the library's RecyclerView, which accepts null to
        // detach the current adapter.
        adapter.mRecyclerView = this;
        rebuild();
    }

    public void smoothScrollToPosition(int position)
    {
        if (mLayout != null)
        {
            mLayout.smoothScrollToPosition(this, new State(), position);
        }
    }

    private void rebuild()
    {
        removeAllViews();
        if (mLayout != null && mAdapter != null)
        {
            mLayout.layoutRows(mAdapter);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder>
    {
        private RecyclerView mRecyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged()
        {
            if (mRecyclerView != null)
            {
                mRecyclerView.rebuild();
            }
        }
    }

    public abstract static class ViewHolder
    {
        public final View itemView;

        public ViewHolder(View itemView)
        {
            this.itemView = itemView;
        }
    }

    public static class State
    {
    }

    public abstract static class LayoutManager
    {
        RecyclerView mRecyclerView;

        abstract <VH extends ViewHolder> void layoutRows(Adapter<VH> adapter);

        public abstract void smoothScrollToPosition(RecyclerView recyclerView, State state, int position);
    }
}
