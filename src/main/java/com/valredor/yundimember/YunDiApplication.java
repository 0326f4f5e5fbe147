/*
 * Application object that exposes itself statically once created. It also holds a shared nickname
 * and in-memory credentials, and can start screens from the application context.
 */
package com.valredor.yundimember;

import android.app.Application;
import android.content.Intent;

public class YunDiApplication extends Application
{

    public static String currentUserNick = "";

    private static YunDiApplication instance;

    private String userName;

    private String password;

    public static YunDiApplication getInstance()
    {
        return instance;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // getInstance returns null until this line runs.
        instance = this;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public void openActivity(Class<?> cls)
    {
        // Starting an Activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, hence the
        // added flag.
        startActivity(new Intent(this, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
