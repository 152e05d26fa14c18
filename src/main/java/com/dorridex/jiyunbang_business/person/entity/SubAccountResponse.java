package com.dorridex.jiyunbang_business.person.entity;

import com.dorridex.baselib.entity.BaseResponse;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of /Home/User/companyUser. Its data hides the String one of BaseResponse with the parsed list.
 */
public class SubAccountResponse extends BaseResponse {
    public List<SubAccountBean> data;

    @Override
    public void parseInfo(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        data = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            data.add(new SubAccountBean(array.getJSONObject(i)));
        }
    }
}
