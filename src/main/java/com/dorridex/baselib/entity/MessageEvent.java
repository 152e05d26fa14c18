package com.dorridex.baselib.entity;

/**
 * An EventBus message identified by its code (see the app's Constants.EVENT_CODE_*).
 */
public class MessageEvent<T> {
    private int code;

    public MessageEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
