/*
 * Sign-in state from the server, Serializable so it fits in Intent extras.
 */
package com.valredor.sdk.model;

import java.io.Serializable;

public class SCSignInModel implements Serializable
{
    private String isSign;

    public String getIsSign()
    {
        return isSign;
    }
}
