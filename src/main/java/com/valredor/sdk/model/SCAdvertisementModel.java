/*
 * One advertisement entry as Gson fills it from the server's JSON: picture, link and location,
 * exposed through getters only.
 */
package com.valredor.sdk.model;

public class SCAdvertisementModel
{
    private String picture;

    private String url;

    private String picLocation;

    public String getPicture()
    {
        return picture;
    }

    public String getUrl()
    {
        return url;
    }

    public String getPicLocation()
    {
        return picLocation;
    }
}
