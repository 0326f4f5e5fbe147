/*
 * Studio screen class, a BaseActivity started with mode and studioId extras.
 */
package com.valredor.weex.ui;

import com.valredor.yundimember.activity.BaseActivity;

public class WXStudioActivity extends BaseActivity
{
}
