// Stand-in for the Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.ServiceException (not served
// by any registry): OSS answered with an error status; the fields come from its XML error body.
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String errorCode;
    private final String requestId;
    private final String hostId;
    private final String rawMessage;

    public ServiceException(String message, String errorCode, String requestId, String hostId,
            String rawMessage) {
        super(message);
        this.errorCode = errorCode;
        this.requestId = requestId;
        this.hostId = hostId;
        this.rawMessage = rawMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getHostId() {
        return hostId;
    }

    /** The whole body of the error answer. */
    public String getRawMessage() {
        return rawMessage;
    }
}
