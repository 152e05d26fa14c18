package com.dorridex.baselib.entity;

/**
 * A response whose payload is used as it came: callers read the raw {@code data} text.
 */
public class DefaultResponse extends BaseResponse {
    @Override
    public void parseInfo(String json) {
    }
}
