/*
 * Articles tab for the "health" type.
 */
package com.valredor.yundimember.activity.myhealthservice;

public class HomePageHealthArticlesFragment extends HomePageArticlesFragment
{
    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment.
     */
    public HomePageHealthArticlesFragment()
    {
        super("health");
    }
}
