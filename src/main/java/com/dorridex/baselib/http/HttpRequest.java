package com.dorridex.baselib.http;

import android.content.Context;

import com.dorridex.baselib.entity.BaseResponse;

import java.util.HashMap;
import java.util.Map;

import cn.dorridex.baselibgxh.utils.Constant;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds one POST to the server and hands the parsed response to the listeners. Retrofit delivers
 * its callbacks on the main thread, so listeners may touch views.
 */
public class HttpRequest<T extends BaseResponse> {
    private static HttpService service;

    private String path;
    private Map<String, String> params = new HashMap<>();
    private OnNetworkSuccess<T> successListener;
    private OnNetworkFail failListener;

    /**
     * One Retrofit service for every request. The server method goes in the "s" query parameter.
     */
    private static synchronized HttpService getService() {
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(Constant.SERVER_URL + "/")
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build()
                    .create(HttpService.class);
        }
        return service;
    }

    /**
     * Callbacks need no context, since Retrofit posts them to the main looper.
     */
    public HttpRequest<T> with(Context context) {
        return this;
    }

    public HttpRequest<T> setPath(String path) {
        this.path = path;
        return this;
    }

    /**
     * A null value is left out, because Retrofit rejects null form fields.
     */
    public HttpRequest<T> addParam(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
        return this;
    }

    public HttpRequest<T> addParams(Map<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            addParam(entry.getKey(), entry.getValue());
        }
        return this;
    }

    /**
     * Takes a listener of any subtype of T, so that {@code new HttpRequest<>()} (T = BaseResponse)
     * accepts a listener for the response class later given to start().
     */
    @SuppressWarnings("unchecked")
    public HttpRequest<T> addSuccessListener(OnNetworkSuccess<? extends T> listener) {
        this.successListener = (OnNetworkSuccess<T>) listener;
        return this;
    }

    public HttpRequest<T> addFailListener(OnNetworkFail listener) {
        this.failListener = listener;
        return this;
    }

    /**
     * Sends the request. The body is parsed into response; success == 1 goes to the success
     * listener, anything else to the fail listener with the server's msg.
     */
    public void start(final T response) {
        getService().getData(path, params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> result) {
                if (!result.isSuccessful()) {
                    fail("网络连接失败，请检查网络");
                    return;
                }
                response.parseJson(result.body());
                if (response.success == 1) {
                    if (successListener != null) {
                        successListener.onSuccess(response);
                    }
                } else {
                    fail(response.msg);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                fail("网络连接失败，请检查网络");
            }
        });
    }

    private void fail(String message) {
        if (failListener != null) {
            failListener.onFail(message);
        }
    }

    public interface OnNetworkSuccess<T extends BaseResponse> {
        void onSuccess(T response);
    }

    public interface OnNetworkFail {
        void onFail(String message);
    }
}
