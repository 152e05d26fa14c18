/*
 * A Volley string request that acts as its own response listener, parses the body as a JSON
 * envelope and reports through the ApiCallBack given at construction. A body whose success member
 * reads "0" becomes a MamaHaoServerError carrying msg; any other value has its data member
 * converted by Gson into clazz and passed to onApiOnSuccess. Bodies that are not JSON objects and
 * Gson parse failures report ParseError, and other runtime errors report UnKnowError. Paths are
 * joined to Constant.URL_BASE unless a baseUrl is given.
 */
package cn.dorridex.baselibgxh.network;

import android.content.Context;

import cn.dorridex.baselibgxh.network.entity.DefaultMamahaoServerError;
import cn.dorridex.baselibgxh.network.entity.MamaHaoServerError;
import cn.dorridex.baselibgxh.utils.Constant;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

public class BeanRequest<T, V extends MamaHaoServerError> extends AbstractRequest<String> implements
        Response.Listener<String> {

    private Class<T> clazz;

    private Class<V> mErrorEntity;

    public BeanRequest(Context context, int method, String url,
            ApiCallBack callback, Class<T> clazz) {
        // Only constructor that honors the method argument; url is appended to Constant.URL_BASE
        // by plain concatenation, so exactly one side must supply the separating slash.
        super(context, method, Constant.URL_BASE + url, callback);
        // mListener is inherited, and pointing it at this object routes the response body into
        // onResponse below.
        mListener = this;
        this.clazz = clazz;
        // The double cast through the raw Class is needed because DefaultMamahaoServerError.class
        // is not statically a Class<V>; the cast is unchecked.
        mErrorEntity = (Class<V>) (Class) DefaultMamahaoServerError.class;
    }

    /**
     * The method argument is ignored; the request is always sent as POST.
     */
    public BeanRequest(Context context, int method,String baseUrl, String url,
            ApiCallBack callback, Class<T> clazz) {
        super(context, Method.POST, baseUrl + url, callback);
        mListener = this;
        this.clazz = clazz;
        mErrorEntity = (Class<V>) (Class) DefaultMamahaoServerError.class;
    }

    public BeanRequest(Context context, String url,
            ApiCallBack callback, Class<T> clazz) {
        this(context, Method.POST, url, callback, clazz);
    }

    public BeanRequest(Context context, String url,
            ApiCallBack callback, Class<T> clazz, boolean isParseText) {
        this(context, Method.POST, url, callback, clazz);
    }


    public BeanRequest(Context context, String baseUrl, String url,
            ApiCallBack callback, Class<T> clazz) {
        this(context, Method.POST,baseUrl, url, callback, clazz);
    }


    @Override
    public void onResponse(String response) {
        // Locking on the callback stops requests that share one callback object from running its
        // methods at the same time; a null callback throws NullPointerException here, outside the
        // try.
        synchronized (mApiCallBack) {

            try {
                JsonParser jsonParser = new JsonParser();
                JsonElement root = jsonParser.parse(response);
                if (root.isJsonObject()) {
                    // Example: {"success":"0","msg":"bad"} fails with msg "bad", while
                    // {"success":1,"data":{}} succeeds because getAsString of 1 is "1"; a missing
                    // success member throws NullPointerException and ends as UnKnowError.
                    if (root.getAsJsonObject().get("success").getAsString()
                            .equals("0")) {
                        MamaHaoServerError serverError= new MamaHaoServerError();
                        serverError.msg = root.getAsJsonObject().get("msg")
                                .getAsString();
                        mApiCallBack.onApiFailure(getTag(), serverError,
                                null);
                    } else {
                        // If data is missing or JSON null, Gson's fromJson returns null, so
                        // onApiOnSuccess receives null.
                        mApiCallBack.onApiOnSuccess(getTag(),
                                new Gson().fromJson(root.getAsJsonObject()
                                        .get("data"), clazz));
                    }
                } else {
                    // Valid JSON that is not an object, such as an array or a bare string, counts
                    // as a parse error.
                    mApiCallBack.onApiFailure(getTag(), null,
                            MamaHaoError.ParseError);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                mApiCallBack.onApiFailure(getTag(), null, MamaHaoError.ParseError);

            } catch (JsonIOException e) {
                e.printStackTrace();
                mApiCallBack.onApiFailure(getTag(), null, MamaHaoError.ParseError);
            } catch (JsonParseException e) {
                // JsonParseException is the parent of the two exceptions caught above and is
                // itself a RuntimeException, so these clauses must keep this order or the later
                // ones become unreachable and the class no longer compiles.
                e.printStackTrace();
                mApiCallBack.onApiFailure(getTag(), null, MamaHaoError.ParseError);
            } catch (RuntimeException e) {
                e.printStackTrace();
                // Also catches exceptions thrown by the callback itself, so a RuntimeException
                // inside onApiOnSuccess is followed by an onApiFailure call with UnKnowError.
                mApiCallBack.onApiFailure(getTag(), null, MamaHaoError.UnKnowError);
            }

        }
    }

    /**
     * Getter method for property <tt>errorEntity</tt>.
     *
     * @return property value of errorEntity
     */
    public Class<V> getErrorEntity() {
        return mErrorEntity;
    }

    /**
     * Setter method for property <tt>errorEntity</tt>.
     *
     * @param errorEntity value to be assigned to property errorEntity
     */
    public void setErrorEntity(Class<V> errorEntity) {
        this.mErrorEntity = errorEntity;
    }
}
