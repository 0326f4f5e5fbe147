/*
 * Scanner screen class, started from the home page scan icon.
 */
package com.valredor.yundimember.activity.usercenter;

import com.valredor.yundimember.activity.BaseActivity;

public class QrCodeScanActivity extends BaseActivity
{
}
