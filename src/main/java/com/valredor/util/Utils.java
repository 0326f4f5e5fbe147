/*
 * Static helpers for the stored user records, string emptiness checks and values from string
 * resources. Stored users are JSON in the USER_PREFERENCES file, parsed with Gson on each call, so
 * a change to the preferences shows up on the next read.
 */
package com.valredor.util;

import android.content.Context;

import com.google.gson.Gson;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.yundimember.R;

public class Utils
{

    /** Preferences where sign-in keeps the signed-in user ("user_info") and the cared-for one ("care_user_info"). */
    public static final String USER_PREFERENCES = "sharedpreference_user";

    public static SCUserModel getUserInfo(Context context)
    {
        // Returns null when no user_info is stored.
        return getStoredUser(context, "user_info");
    }

    /** The user whose health the member follows: the signed-in one until another is stored. */
    public static SCUserModel getUserCareUserInfo(Context context)
    {
        SCUserModel careUser = getStoredUser(context, "care_user_info");
        return careUser == null ? getUserInfo(context) : careUser;
    }

    private static SCUserModel getStoredUser(Context context, String key)
    {
        String json = context.getSharedPreferences(USER_PREFERENCES, Context.MODE_PRIVATE).getString(key, null);
        // Gson returns null for a null string, so a missing key gives null rather than an
        // exception.
        return new Gson().fromJson(json, SCUserModel.class);
    }

    public static boolean isEmpty(String str)
    {
        // Whitespace-only text counts as empty: "  " gives true.
        return str == null || str.trim().length() == 0;
    }

    public static String convertEmptyOrNull(String str, String defaultValue)
    {
        // The text "null" in any case, with or without padding, also counts as empty: " NULL "
        // gives defaultValue, and "a" gives "a".
        return isEmpty(str) || "null".equalsIgnoreCase(str.trim()) ? defaultValue : str;
    }

    public static String getShoppingUrl(Context context)
    {
        return context.getString(R.string.shopping_url);
    }

    public static String getMallKeyword(Context context)
    {
        return context.getString(R.string.mall_keyword);
    }

    public static String getAppType(Context context)
    {
        return context.getString(R.string.app_type);
    }
}
