// Stand-in for the chat SDK's client: a plain sign-in service that accepts any user.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient
{

    private static final EMClient instance = new EMClient();

    private String currentUser;

    private String currentUserNick;

    public static EMClient getInstance()
    {
        return instance;
    }

    public void login(String user, String password, EMCallBack callBack)
    {
        currentUser = user;
        // Any password succeeds at once, unlike the SDK, which checks it with its server.
        callBack.onSuccess();
    }

    public boolean isLoggedInBefore()
    {
        return currentUser != null;
    }

    public boolean updateCurrentUserNick(String nick)
    {
        currentUserNick = nick;
        return true;
    }

    public Manager groupManager()
    {
        return new Manager();
    }

    public Manager chatManager()
    {
        return new Manager();
    }

    /** Local groups and conversations: none are kept by this stand-in. */
    public static class Manager
    {
        public void loadAllGroups()
        {
        }

        public void loadAllConversations()
        {
        }
    }
}
