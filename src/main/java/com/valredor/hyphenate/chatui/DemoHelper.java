/*
 * Process-wide singleton whose isLoggedIn asks the Hyphenate chat client whether it kept a login
 * from before.
 */
package com.valredor.hyphenate.chatui;

import com.hyphenate.chat.EMClient;

public class DemoHelper
{

    private static final DemoHelper instance = new DemoHelper();

    public static DemoHelper getInstance()
    {
        return instance;
    }

    public boolean isLoggedIn()
    {
        return EMClient.getInstance().isLoggedInBefore();
    }
}
