/*
 * Diet screen class, a BaseActivity with no added behaviour.
 */
package com.valredor.yundimember.activity.myhealth.dietandsport;

import com.valredor.yundimember.activity.BaseActivity;

public class DietActivity extends BaseActivity
{
}
