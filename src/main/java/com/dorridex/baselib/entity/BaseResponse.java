/*
 * Parses the server's common JSON envelope into public fields, then passes the data string to the
 * subclass's parseInfo only when success equals 1.
 */
package com.dorridex.baselib.entity;

import android.text.TextUtils;

import com.dorridex.baselib.utils.FLog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseResponse {
    public int success;
    public String msg;
    public String data;
    public int code;
    /**
     * Null or empty input leaves every field as it was, and a JSONException from here or from
     * parseInfo is logged, not thrown, so fields set before the failure keep their new values.
     */
    public void parseJson(String json) {
        FLog.e("responseJson --- " + json);
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject object = new JSONObject(json);
                success = object.optInt("success");
                msg = object.optString("msg");
                data = object.optString("data");
                code = object.optInt("code");
                if(success == 1){
                    parseInfo(data);
                }
            }
        } catch (JSONException e) {
            FLog.e("解析异常:" + e.getMessage() + "---json:" + json);
        }
    }

    public abstract void parseInfo(String json) throws JSONException;
}
