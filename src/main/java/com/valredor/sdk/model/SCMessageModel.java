/*
 * Message entry parsed by Gson. Rows show only its title.
 */
package com.valredor.sdk.model;

public class SCMessageModel
{
    private String title;

    public String getTitle()
    {
        return title;
    }
}
