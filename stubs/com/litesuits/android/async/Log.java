// Stand-in for the async library's logger: hands on to android.util.Log.
package com.litesuits.android.async;

public class Log
{
    public static int e(String tag, String msg)
    {
        return android.util.Log.e(tag, msg);
    }

    public static int i(String tag, String msg)
    {
        return android.util.Log.i(tag, msg);
    }
}
