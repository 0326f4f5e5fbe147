/*
 * Web page screen class, started with the page address as an extra.
 */
package com.valredor.yundimember.activity;

public class WebActivity extends BaseActivity
{
}
