/*
 * Service telephone entry filled by Gson from the server's array: number, easeUser, nickname,
 * avatar and duty, exposed through getters only.
 */
package com.valredor.sdk.model;

public class SCTelePhoneModel
{
    private String telephone;

    private String easeUser;

    private String nickName;

    private String avatar;

    private String duty;

    public String getTelephone()
    {
        return telephone;
    }

    public String getEaseUser()
    {
        return easeUser;
    }

    public String getNickName()
    {
        return nickName;
    }

    public String getAvatar()
    {
        return avatar;
    }

    public String getDuty()
    {
        return duty;
    }
}
