package com.valredor.sdk.openapi;

public class SCEnum
{
    /**
     * Chooses whether a stored answer is handed on before the server's.
     */
    public enum STYLE_GETDATA
    {
        /** Only the server's answer. */
        SERVERONLY,
        /** The stored answer first, where there is one, then the server's. */
        LOCALANDSERVER
    }
}
