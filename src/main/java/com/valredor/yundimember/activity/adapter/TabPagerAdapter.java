/*
 * Pager adapter that puts each registered fragment into the pager's container, through a
 * FragmentManager, the first time its page is needed. finishUpdate runs pending transactions, so
 * the fragment's view exists when isViewFromObject matches it to a pager child. destroyItem does
 * nothing, so fragments stay added once created.
 */
package com.valredor.yundimember.activity.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Pages of framework fragments, each added once and kept. */
public class TabPagerAdapter extends PagerAdapter
{

    private final FragmentManager mFragmentManager;

    private final List<Fragment> mFragments = new ArrayList<Fragment>();

    public TabPagerAdapter(FragmentManager fragmentManager)
    {
        mFragmentManager = fragmentManager;
    }

    /** The title is not shown: the tabs are a list of their own. */
    public void addFragment(Fragment fragment, String title)
    {
        // Pages follow the order in which fragments are added.
        mFragments.add(fragment);
    }

    @Override
    public int getCount()
    {
        return mFragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        Fragment fragment = mFragments.get(position);
        if (!fragment.isAdded())
        {
            // isAdded prevents a second add when the pager asks for the page again.
            // commitAllowingStateLoss lets the add run even after state was saved.
            mFragmentManager.beginTransaction().add(container.getId(), fragment).commitAllowingStateLoss();
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
    }

    @Override
    public void finishUpdate(ViewGroup container)
    {
        mFragmentManager.executePendingTransactions();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Matches by identity: the page view must be the fragment's own root view.
        return ((Fragment) object).getView() == view;
    }
}
