package com.dorridex.jiyunbang_business.person.entity;

import com.dorridex.baselib.entity.BaseResponse;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of /Home/User/walletFlow. Its data hides the String one of BaseResponse with the parsed list.
 */
public class MoneyListResponse extends BaseResponse {
    public List<MoneyListBean> data;

    @Override
    public void parseInfo(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        data = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            data.add(new MoneyListBean(array.getJSONObject(i)));
        }
    }
}
