/*
 * Company list screen, a BaseActivity started from several home page views.
 */
package com.valredor.yundimember.activity;

public class CompanyListActivity extends BaseActivity
{
}
