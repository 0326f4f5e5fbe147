/*
 * User record as Gson builds it, either from the server's users call or from the JSON that Utils
 * reads from preferences. Gson maps by field name, so the field names must match the JSON keys,
 * ease_user and ease_pwd included. The class has only getters. getServiceComCode feeds the
 * telephones query in SCSDKOpenAPI, and getUserId supplies the id for article requests.
 */
package com.valredor.sdk.model;

public class SCUserModel
{
    private String userId;

    private String name;

    private String nickName;

    private String avatar;

    private String phone;

    private String servicePersonId;

    private String serviceComCode;

    private String defaultComcode;

    private String comCodeUrl;

    private String pageConfig;

    private String ease_user;

    private String ease_pwd;

    public String getUserId()
    {
        return userId;
    }

    public String getName()
    {
        return name;
    }

    public String getNickName()
    {
        return nickName;
    }

    public String getAvatar()
    {
        return avatar;
    }

    public String getPhone()
    {
        return phone;
    }

    public String getServicePersonId()
    {
        return servicePersonId;
    }

    public String getServiceComCode()
    {
        return serviceComCode;
    }

    public String getDefaultComcode()
    {
        return defaultComcode;
    }

    public String getComCodeUrl()
    {
        return comCodeUrl;
    }

    public String getPageConfig()
    {
        return pageConfig;
    }

    public String getEase_user()
    {
        return ease_user;
    }

    public String getEase_pwd()
    {
        return ease_pwd;
    }
}
