/*
 * Message center screen class, started from the home page messages.
 */
package com.valredor.yundimember.activity.myhealthservice;

import com.valredor.yundimember.activity.BaseActivity;

public class MessageCenterAcvitity extends BaseActivity
{
}
