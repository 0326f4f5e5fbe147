/*
 * Organization screen class, started with a mode and a page address.
 */
package com.valredor.yundimember.activity;

public class OrganizationActivity extends BaseActivity
{
}
