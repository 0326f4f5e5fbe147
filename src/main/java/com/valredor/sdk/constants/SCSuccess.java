/*
 * Carries a success message to callbacks. The requests shown pass "ok".
 */
package com.valredor.sdk.constants;

public class SCSuccess
{
    private final String message;

    public SCSuccess(String message)
    {
        this.message = message;
    }
}
