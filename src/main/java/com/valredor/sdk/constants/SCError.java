/*
 * Holds a failure's code and message. Its toString, for example "SCError 404: no data", is the
 * text that logs and tests see.
 */
package com.valredor.sdk.constants;

public class SCError
{
    private final int code;

    private final String message;

    public SCError(int code, String message)
    {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString()
    {
        return "SCError " + code + ": " + message;
    }
}
