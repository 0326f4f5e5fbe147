/*
 * Chat screen class, started by an Intent that carries the chat details as extras.
 */
package com.valredor.hyphenate.chatui.ui;

import com.valredor.yundimember.activity.BaseActivity;

public class ChatActivity extends BaseActivity
{
}
