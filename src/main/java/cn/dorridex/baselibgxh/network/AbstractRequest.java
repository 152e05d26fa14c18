package cn.dorridex.baselibgxh.network;

import android.content.Context;

import cn.dorridex.baselibgxh.network.entity.MamaHaoServerError;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the app's Volley requests. The params set with setParam go out as a UTF-8 form body,
 * the reply body is read as UTF-8 and handed to mListener, and a Volley error reaches
 * mApiCallBack.onApiFailure with a MamaHaoError. Subclasses turn the body into the callback's
 * data.
 */
public abstract class AbstractRequest<T> extends Request<T> {

    /**
     * Receives the body string; the subclasses set it to themselves.
     */
    protected Response.Listener<T> mListener;

    protected ApiCallBack mApiCallBack;

    private final Map<String, String> mParams = new LinkedHashMap<>();

    /**
     * context is not kept: the request needs none.
     */
    public AbstractRequest(Context context, int method, String url, ApiCallBack callBack) {
        super(method, url, null);
        mApiCallBack = callBack;
        // API answers are never served from Volley's cache.
        setShouldCache(false);
        // The calls change server state (orders, payments), so a slow request is not sent twice.
        setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
    }

    /**
     * A null value is left out of the body (and out of getParam), and clears an earlier value.
     */
    public void setParam(String key, String value) {
        if (value == null) {
            mParams.remove(key);
        } else {
            mParams.put(key, value);
        }
    }

    /**
     * The live param map, without null values.
     */
    public Map<String, String> getParam() {
        return mParams;
    }

    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }

    /**
     * The ReqTag given with setTag, or null.
     */
    @Override
    public ReqTag getTag() {
        Object tag = super.getTag();
        return tag instanceof ReqTag ? (ReqTag) tag : null;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // The server answers in UTF-8; Volley's header parser would fall back to ISO-8859-1.
        T body = (T) new String(response.data, StandardCharsets.UTF_8);
        return Response.success(body, null);
    }

    @Override
    protected void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        mApiCallBack.onApiFailure(getTag(), null, toMamaHaoError(error));
    }

    private static MamaHaoError toMamaHaoError(VolleyError error) {
        if (error instanceof com.android.volley.ParseError) {
            return MamaHaoError.ParseError;
        }
        if (error instanceof ServerError) {
            return MamaHaoError.ServerError;
        }
        // NoConnectionError is a NetworkError.
        if (error instanceof NetworkError || error instanceof TimeoutError) {
            return MamaHaoError.NoConnectionError;
        }
        return MamaHaoError.UnKnowError;
    }

    /**
     * Receives every answer of a request, on the main thread.
     */
    public interface ApiCallBack {

        void onApiOnSuccess(ReqTag tag, Object data);

        /**
         * Exactly one of serverError (the server said no) and clientError (transport or parsing)
         * is non-null.
         */
        void onApiFailure(ReqTag tag, MamaHaoServerError serverError,
                AbstractRequest.MamaHaoError clientError);
    }

    /**
     * Client-side failure kinds.
     */
    public enum MamaHaoError {
        /** No connection, the connection broke, or no answer in time. */
        NoConnectionError,
        /** The server answered with an HTTP error status. */
        ServerError,
        /** The body is not the expected JSON. */
        ParseError,
        /** Anything else. */
        UnKnowError
    }
}
