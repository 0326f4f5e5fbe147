/*
 * Articles tab for the "my" type, with a no-argument constructor so the framework can recreate it.
 */
package com.valredor.yundimember.activity.myhealthservice;

public class HomePageMyArticlesFragment extends HomePageArticlesFragment
{
    public HomePageMyArticlesFragment()
    {
        super("my");
    }
}
