package com.valredor.sdk.openapi;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;

/** Answer of an SDK call, on the main thread: onSuccess or onFailure, then onFinish. */
public interface SCResultInterface
{
    <T> void onSuccess(T t, SCSuccess scInformation, SCError scError);

    void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable);

    /**
     * ValredorAPIImpl never calls this, so an empty body is enough.
     */
    void onCancle(SCSuccess scInformation, SCError scError);

    /**
     * Called once per request, after the server answers; never after a stored answer.
     */
    void onFinish(SCSuccess scInformation, SCError scError);
}
