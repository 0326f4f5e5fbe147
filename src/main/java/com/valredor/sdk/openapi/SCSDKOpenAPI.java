/*
 * Public entry point to the server calls. Each method maps its arguments to name/value pairs for
 * ValredorAPIImpl.request, which builds the query, caches the answer and delivers it on the main
 * thread. getInstance returns a new object on every call, and each object makes its own
 * ValredorAPIImpl.
 */
package com.valredor.sdk.openapi;

import android.content.Context;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.model.SCArticleModel;
import com.valredor.sdk.model.SCMessageModel;
import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.model.SCTelePhoneModel;
import com.valredor.sdk.model.SCUserModel;

public class SCSDKOpenAPI
{

    private final ValredorAPIImpl mApi;

    private SCSDKOpenAPI(Context context)
    {
        mApi = ValredorAPIImpl.getInstance(context);
    }

    public static SCSDKOpenAPI getInstance(Context context)
    {
        return new SCSDKOpenAPI(context);
    }

    /** The service telephones of the user's service company. */
    public void getTelePhone(SCUserModel user, SCResultInterface callback, SCEnum.STYLE_GETDATA style)
    {
        // user must not be null. A null service comcode is sent as an empty value.
        mApi.request("telephones", SCTelePhoneModel.class, false, callback, style, "comcode", user.getServiceComCode());
    }

    public void getStaffInfo(SCResultInterface callback, String staffId, SCEnum.STYLE_GETDATA style)
    {
        // With single set to true, the caller gets the first staff entry, or a 404 "no data"
        // failure when there is none.
        mApi.request("staffs", SCStaffModel.class, true, callback, style, "staffId", staffId);
    }

    public void getNewMessage(String userId, String type, SCResultInterface callback, int page, int size,
            SCEnum.STYLE_GETDATA style)
    {
        // page and size are sent as text: page 1 and size 4 end the query with "page=1&size=4&".
        mApi.request("messages", SCMessageModel.class, false, callback, style, "userId", userId, "type", type, "page",
                String.valueOf(page), "size", String.valueOf(size));
    }

    /** Articles of a type: "my" for the user's own, "health" for the general ones. */
    public void getArticles(String userId, String type, SCResultInterface callback, int page, int size,
            SCEnum.STYLE_GETDATA style)
    {
        mApi.request("articles", SCArticleModel.class, false, callback, style, "userId", userId, "type", type, "page",
                String.valueOf(page), "size", String.valueOf(size));
    }
}
