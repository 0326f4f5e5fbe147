/*
 * Article entry parsed by Gson. Only its title is read.
 */
package com.valredor.sdk.model;

public class SCArticleModel
{
    private String title;

    public String getTitle()
    {
        return title;
    }
}
