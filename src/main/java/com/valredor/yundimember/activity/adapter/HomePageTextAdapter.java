/*
 * RecyclerView adapter base that shows each item as text in one shared row layout. Subclasses
 * supply the text for an item and handle clicks by position. This class inflates, binds and counts
 * the rows over mItems, which must not be null.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valredor.yundimember.R;

import java.util.List;

public abstract class HomePageTextAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    protected final Context mContext;

    protected List<T> mItems;

    protected HomePageTextAdapter(Context context, List<T> items)
    {
        mContext = context;
        mItems = items;
    }

    protected abstract CharSequence getText(T item);

    protected abstract void onItemClick(int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The row layout's root must be a TextView, since binding casts itemView to one. The
        // anonymous holder adds nothing of its own.
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_home_page_text,
                parent, false))
        {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        ((TextView) holder.itemView).setText(getText(mItems.get(position)));
        // The listener keeps the position bound here and reports it to onItemClick.
        holder.itemView.setOnClickListener(v -> onItemClick(position));
    }

    @Override
    public int getItemCount()
    {
        return mItems.size();
    }
}
