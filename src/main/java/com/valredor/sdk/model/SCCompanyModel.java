/*
 * Holds a company's comCode and URL. It can be changed through setters and is Serializable, so it
 * can be put into an Intent or Bundle.
 */
package com.valredor.sdk.model;

import java.io.Serializable;

public class SCCompanyModel implements Serializable
{
    private String comCode;

    private String comCodeUrl;

    public String getComCode()
    {
        return comCode;
    }

    public String getComCodeUrl()
    {
        return comCodeUrl;
    }

    public void setComCode(String comCode)
    {
        this.comCode = comCode;
    }

    public void setComCodeUrl(String comCodeUrl)
    {
        this.comCodeUrl = comCodeUrl;
    }
}
