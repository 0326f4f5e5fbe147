// Stand-in for the banner library's ConvenientBanner (not served by Maven Central): a pager with one page per
// item made by the given holders, a page indicator below it, turning on a timer and reporting page clicks.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.List;

public class ConvenientBanner<T> extends LinearLayout
{

    private final ViewPager mPager;

    private final LinearLayout mIndicator;

    private int[] mIndicatorIds;

    private OnItemClickListener mOnItemClickListener;

    private long mTurningTime;

    private boolean mTurning;

    private final Runnable mTurn = new Runnable()
    {
        @Override
        public void run()
        {
            if (pageCount() > 0)
            {
                // From the last page this jumps straight back to the first, while the library's
                // looping banner keeps moving forward past the last page.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % pageCount());
            }
            postDelayed(this, mTurningTime);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mIndicator = new LinearLayout(context);
        mIndicator.setGravity(Gravity.CENTER);
        addView(mIndicator);
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                showIndicator();
            }
        });
    }

    public ConvenientBanner<T> setPages(final CBViewHolderCreator<? extends Holder<T>> holderCreator,
            final List<T> data)
    {
        mPager.setAdapter(new PagerAdapter()
        {
            @Override
            public int getCount()
            {
                return data.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position)
            {
                Holder<T> holder = holderCreator.createHolder();
                View page = holder.createView(getContext());
                holder.UpdateUI(getContext(), position, data.get(position));
                page.setOnClickListener(v ->
                {
                    if (mOnItemClickListener != null)
                    {
                        mOnItemClickListener.onItemClick(position);
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object page)
            {
                container.removeView((View) page);
            }

            @Override
            public boolean isViewFromObject(View view, Object page)
            {
                return view == page;
            }
        });
        showIndicator();
        return this;
    }

    /** Each page's dot: the first drawable, and the second for the current page. */
    public ConvenientBanner<T> setPageIndicator(int[] pageIndicatorIds)
    {
        mIndicatorIds = pageIndicatorIds;
        showIndicator();
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        mOnItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * Turning goes on while the banner is touched, unlike the library's banner, which stops on
     * touch down and starts again on release.
     */
    public ConvenientBanner<T> startTurning(long turningTime)
    {
        stopTurning();
        mTurningTime = turningTime;
        mTurning = true;
        postDelayed(mTurn, turningTime);
        return this;
    }

    public void stopTurning()
    {
        mTurning = false;
        removeCallbacks(mTurn);
    }

    public boolean isTurning()
    {
        return mTurning;
    }

    private int pageCount()
    {
        return mPager.getAdapter() == null ? 0 : mPager.getAdapter().getCount();
    }

    private void showIndicator()
    {
        mIndicator.removeAllViews();
        for (int i = 0; mIndicatorIds != null && i < pageCount(); i++)
        {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(4, 4, 4, 4);
            dot.setImageResource(mIndicatorIds[i == mPager.getCurrentItem() ? 1 : 0]);
            mIndicator.addView(dot);
        }
    }
}
