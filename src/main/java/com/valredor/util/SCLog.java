/*
 * Thin logging wrappers for Logcat errors and standard output.
 */
package com.valredor.util;

import android.util.Log;

public class SCLog
{
    public static void e(String tag, String msg)
    {
        Log.e(tag, msg);
    }

    public static void sysout(Object msg)
    {
        System.out.println(msg);
    }
}
