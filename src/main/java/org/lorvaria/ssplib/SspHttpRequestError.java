package org.lorvaria.ssplib;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Unchecked, so it passes through the catch(IOException) blocks in doPost.
 */
public final class SspHttpRequestError extends RuntimeException {
    /**
     * -2000:Malformed server URL
     * -2001:URL protocol error
     * -2002:Cannot open connection
     * -2003:Error sending data to server
     * -2004:Error reading response code
     * -2005:Error receiving data from server
     * other:  HTTP_ERROR CODE
     */
    public final int errorCode;
    public final String errorMessage;

    public SspHttpRequestError(int errorCode, String errorMessage, Throwable throwable) {
        // The cause becomes the exception's cause; errorMessage is kept separately and not passed
        // to super.
        super(throwable);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public SspHttpRequestError(int errorCode, String errorMessage, Throwable throwable, int mask, DefaultConstructorMarker marker) {
        // When bit 4 of mask is set, the throwable argument is ignored and null is used.
        this(errorCode, errorMessage, (mask & 4) != 0 ? null : throwable);
    }

    public final int getErrorCode() {
        return errorCode;
    }

    public final String getErrorMessage() {
        return errorMessage;
    }
}
