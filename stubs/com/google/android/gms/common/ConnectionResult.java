// Stand-in for Play services' ConnectionResult: why a connection failed; this stand-in offers no resolution.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SIGN_IN_REQUIRED = 4;
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Always null here, whereas the real one may carry a message.
     */
    public String getErrorMessage() {
        return null;
    }
}
