/*
 * Sign-in screen class, started with an SCSignInModel as a Serializable extra.
 */
package com.valredor.yundimember.activity.myhealthservice.change;

import com.valredor.yundimember.activity.BaseActivity;

public class SignInActivity extends BaseActivity
{
}
