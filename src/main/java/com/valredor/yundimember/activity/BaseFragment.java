/*
 * Base for fragments hosted by a BaseActivity. Subclasses build their view in the abstract
 * onCreate and load data in lazyLoad when they become visible. The class also offers shortcuts
 * that start screens by class, with optional extras and an optional result request code.
 */
package com.valredor.yundimember.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment
{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The host must be a BaseActivity, or this cast throws.
        return onCreate((BaseActivity) getActivity(), inflater, container, savedInstanceState);
    }

    protected abstract View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container,
            Bundle bundle);

    /** Called when the fragment becomes visible to the user. */
    protected abstract void lazyLoad();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
        {
            // lazyLoad runs again on every switch to visible, not only the first time.
            lazyLoad();
        }
    }

    /**
     * Same as passing a null bundle, so no extras are added.
     */
    protected void openActivity(Class<?> cls)
    {
        openActivity(cls, null);
    }

    protected void openActivity(Class<?> cls, Bundle bundle)
    {
        startActivity(intent(cls, bundle));
    }

    protected void openActivityForResult(Class<?> cls, Bundle bundle, int requestCode)
    {
        startActivityForResult(intent(cls, bundle), requestCode);
    }

    private Intent intent(Class<?> cls, Bundle bundle)
    {
        Intent intent = new Intent(getActivity(), cls);
        // A null bundle leaves the intent without extras.
        if (bundle != null)
        {
            intent.putExtras(bundle);
        }
        return intent;
    }
}
