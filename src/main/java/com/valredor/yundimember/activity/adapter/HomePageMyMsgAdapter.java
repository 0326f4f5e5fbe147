/*
 * Message list adapter that shows message titles and forwards row clicks, by position, to a
 * listener.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;

import com.valredor.sdk.model.SCMessageModel;

import java.util.List;

public class HomePageMyMsgAdapter extends HomePageTextAdapter<SCMessageModel>
{

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener
    {
        void onItemClick(int position);
    }

    public HomePageMyMsgAdapter(Context context, List<SCMessageModel> messages)
    {
        super(context, messages);
    }

    public void setNewData(List<SCMessageModel> messages)
    {
        // Replaces the list reference rather than its contents, then rebinds every row.
        mItems = messages;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    protected CharSequence getText(SCMessageModel message)
    {
        return message.getTitle();
    }

    @Override
    protected void onItemClick(int position)
    {
        // A listener must be set before any row is clicked.
        mOnItemClickListener.onItemClick(position);
    }
}
