/*
 * Wraps the login reply: parseInfo passes the data string to UserInfo's JSON constructor, which
 * catches JSON parse errors itself.
 */
package com.dorridex.jiyunbang_business.person.login.entity.response;

import com.dorridex.baselib.entity.BaseResponse;
import com.dorridex.jiyunbang_business.person.login.entity.UserInfo;

import org.json.JSONException;

public class LoginResponse extends BaseResponse {
    public UserInfo userInfo;

    @Override
    public void parseInfo(String data) throws JSONException {
        userInfo = new UserInfo(data);
    }
}
