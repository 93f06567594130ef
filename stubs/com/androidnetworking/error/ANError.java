/* Stand-in for Fast Android Networking's request error (see com.androidnetworking.AndroidNetworking). */
package com.androidnetworking.error;

/**
 * Detail follows the code alone here; the library can also report parseError.
 */
public class ANError extends Exception {
    private final int errorCode;
    private final String errorBody;

    public ANError(Throwable cause) {
        super(cause);
        this.errorCode = 0;
        this.errorBody = null;
    }

    public ANError(int errorCode, String errorBody) {
        super("HTTP " + errorCode);
        this.errorCode = errorCode;
        this.errorBody = errorBody;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public String getErrorDetail() {
        return errorCode == 0 ? "connectionError" : "responseFromServerError";
    }
}
