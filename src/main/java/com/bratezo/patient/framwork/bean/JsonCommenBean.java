package com.bratezo.patient.framwork.bean;

/**
 * The reply envelope of every HttpManager request: {"state": int, "message": String, "data": ...}.
 * State 0 is success and state 5 asks for a new login. data keeps the raw JSON text of the data
 * part, which the request classes parse further.
 */
public class JsonCommenBean {

    public static final int STATE_SUCCESS = 0;

    private int state = -1;
    private String message;
    private String data;

    public boolean isSuccess() {
        return state == STATE_SUCCESS;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
