package com.bratezo.yilingdoctor.business.common;

/**
 * 接口返回: {"state": 0, "message": "...", "data": ...}. state 0 is success, 5 means the login
 * has expired; anything else is a failure described by message.
 */
public class ResponseEntity<T> {

    public static final int STATE_SUCCESS = 0;

    public static final int STATE_RELOGIN = 5;

    /**
     * -1 until read, so a reply without a state is not taken for success.
     */
    private int state = -1;

    private String message;

    private T data;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
