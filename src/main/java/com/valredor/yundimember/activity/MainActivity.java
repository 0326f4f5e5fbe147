/*
 * Launcher screen that shows the home page fragment as its whole content.
 */
package com.valredor.yundimember.activity;

import android.os.Bundle;

import com.valredor.yundimember.activity.myhealthservice.MyHomePageVistaFragment;

public class MainActivity extends BaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Adds the fragment only on a fresh start. After recreation the framework restores the
        // fragment, and adding it again would stack two.
        if (savedInstanceState == null)
        {
            getFragmentManager().beginTransaction().add(android.R.id.content, new MyHomePageVistaFragment()).commit();
        }
    }
}
