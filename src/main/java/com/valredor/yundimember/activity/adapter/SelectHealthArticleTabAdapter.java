/*
 * Tab strip adapter over title strings. It marks one row selected and forwards taps, by position,
 * to a listener.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.TextView;

import java.util.List;

public class SelectHealthArticleTabAdapter extends HomePageTextAdapter<String>
{

    /**
     * Starts at 0, so the first tab shows as selected until this is set.
     */
    private int mSelectPosition;

    private OnClickListener mOnClickListener;

    public interface OnClickListener
    {
        void onTabItemClick(int position);
    }

    public SelectHealthArticleTabAdapter(Context context, List<String> titles)
    {
        super(context, titles);
    }

    public void setSelectPosition(int position)
    {
        mSelectPosition = position;
        // Rebinds all rows, so the old tab loses its selected state and the new one gains it.
        // Going from 0 to 1 changes both rows.
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickListener onClickListener)
    {
        mOnClickListener = onClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The superclass call sets the text and the click handler first. Centring and selection go
        // on top of that.
        super.onBindViewHolder(holder, position);
        ((TextView) holder.itemView).setGravity(Gravity.CENTER);
        holder.itemView.setSelected(position == mSelectPosition);
    }

    @Override
    protected CharSequence getText(String title)
    {
        return title;
    }

    @Override
    protected void onItemClick(int position)
    {
        // A listener must be set before any tap.
        mOnClickListener.onTabItemClick(position);
    }
}
