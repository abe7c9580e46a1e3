// Stand-in for xUtils 2's com.lidroid.xutils.exception.HttpException (library not served by any
// registry): the error handed to RequestCallBack.onFailure, carrying the HTTP status when there is one.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause);
        this.exceptionCode = 0;
    }

    /** The HTTP status code of the failed response, 0 when the request failed before one arrived. */
    public int getExceptionCode() {
        return exceptionCode;
    }
}
