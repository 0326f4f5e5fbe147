/*
 * Common Activity base, which BaseFragment requires as its host.
 */
package com.valredor.yundimember.activity;

import android.app.Activity;

public class BaseActivity extends Activity
{
}
