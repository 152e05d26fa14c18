package cn.dorridex.baselibgxh.network;

import android.content.Context;

import cn.dorridex.baselibgxh.network.entity.MamaHaoServerError;
import cn.dorridex.baselibgxh.utils.Constant;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Same envelope handling as BeanRequest, but "data" is a JSON array delivered as a List of clazz.
 * A missing or null "data" is delivered as an empty list.
 */
public class PureListRequest<T, V extends MamaHaoServerError> extends AbstractRequest<String>
        implements Response.Listener<String> {

    private final Type listType;

    /**
     * url is relative and is appended to Constant.URL_BASE; the request is sent as POST.
     */
    public PureListRequest(Context context, String url, ApiCallBack callback, Class<T> clazz) {
        super(context, Method.POST, Constant.URL_BASE + url, callback);
        mListener = this;
        listType = TypeToken.getParameterized(List.class, clazz).getType();
    }

    @Override
    public void onResponse(String response) {
        List<T> list = null;
        MamaHaoServerError serverError = null;
        MamaHaoError clientError = null;
        try {
            JsonElement root = JsonParser.parseString(response);
            if (!root.isJsonObject()) {
                clientError = MamaHaoError.ParseError;
            } else {
                JsonObject obj = root.getAsJsonObject();
                // A missing "success" or "msg" throws and ends as UnKnowError, as in BeanRequest.
                if (obj.get("success").getAsString().equals("0")) {
                    serverError = new MamaHaoServerError();
                    serverError.msg = obj.get("msg").getAsString();
                } else {
                    // Gson gives null for a missing or null "data".
                    list = new Gson().fromJson(obj.get("data"), listType);
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                }
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
            clientError = MamaHaoError.ParseError;
        } catch (RuntimeException e) {
            e.printStackTrace();
            clientError = MamaHaoError.UnKnowError;
        }
        // Delivered outside the try, so an exception in the caller's code is not reported as a
        // failure of this request.
        if (list != null) {
            mApiCallBack.onApiOnSuccess(getTag(), list);
        } else {
            mApiCallBack.onApiFailure(getTag(), serverError, clientError);
        }
    }
}
