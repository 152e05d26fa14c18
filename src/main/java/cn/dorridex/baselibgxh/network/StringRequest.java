/*
 * A Volley string request that acts as its own listener and passes the response body, unparsed, to
 * the ApiCallBack's onApiOnSuccess together with the request's tag. The JSON envelope is never
 * checked here, so a reply whose success member is "0" still arrives as a success. Addresses are
 * Constant.URL_BASE plus a path, or a baseUrl plus a path with the method forced to POST.
 */
package cn.dorridex.baselibgxh.network;

import android.content.Context;

import cn.dorridex.baselibgxh.network.entity.DefaultMamahaoServerError;
import cn.dorridex.baselibgxh.network.entity.MamaHaoServerError;
import cn.dorridex.baselibgxh.utils.Constant;

import com.android.volley.Response;

public class StringRequest<V extends MamaHaoServerError> extends AbstractRequest<String> implements
        Response.Listener<String> {

    private Class<V> mErrorEntity;

    public StringRequest(Context context, int method, String url,
            ApiCallBack callback) {
        super(context, method, Constant.URL_BASE + url, callback);
        mListener = this;
        // The unchecked double cast lets the default error class be stored as Class<V>.
        mErrorEntity = (Class<V>) (Class) DefaultMamahaoServerError.class;
    }

    /**
     * The method argument is ignored; the request is always sent as POST.
     */
    public StringRequest(Context context, int method,String baseUrl, String url,
            ApiCallBack callback) {
        super(context, Method.POST, baseUrl + url, callback);
        mListener = this;
        mErrorEntity = (Class<V>) (Class) DefaultMamahaoServerError.class;
    }

    public StringRequest(Context context, String url,
            ApiCallBack callback) {
        // Sends as POST to Constant.URL_BASE plus url.
        this(context, Method.POST, url, callback);
    }






    @Override
    public void onResponse(String response) {
        // Locking on the shared callback keeps other requests that hold the same callback from
        // entering it at the same time.
        synchronized (mApiCallBack) {
            mApiCallBack.onApiOnSuccess(getTag(),response);


        }
    }

    public Class<V> getErrorEntity() {
        return mErrorEntity;
    }

    public void setErrorEntity(Class<V> errorEntity) {
        this.mErrorEntity = errorEntity;
    }
}
