/*
 * A Volley string request that acts as its own listener and unwraps the server's JSON envelope,
 * passing the data member to the ApiCallBack unconverted, as a Gson JsonElement. A success member
 * of "0" produces a MamaHaoServerError with the msg text. Bodies that are not objects and Gson
 * parse errors report ParseError. The address is Constant.URL_BASE plus a path, a baseUrl plus a
 * path, or a complete fullUrl.
 */
package cn.dorridex.baselibgxh.network;

import android.content.Context;

import cn.dorridex.baselibgxh.network.entity.DefaultMamahaoServerError;
import cn.dorridex.baselibgxh.network.entity.MamaHaoServerError;
import cn.dorridex.baselibgxh.utils.Constant;

import com.android.volley.Response;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

public class JsonElementRequest<V extends MamaHaoServerError> extends AbstractRequest<String> implements
        Response.Listener<String> {


    private Class<V> mErrorEntity;




    public JsonElementRequest(Context context, int method, String url,
            ApiCallBack callback) {
        // Only constructor that uses the caller's method; the path is concatenated straight onto
        // Constant.URL_BASE.
        super(context, method, Constant.URL_BASE + url, callback);
        mListener = this;
        // The unchecked double cast through the raw Class lets the default error class stand in
        // for any V.
        mErrorEntity = (Class<V>) (Class) DefaultMamahaoServerError.class;
    }

    /**
     * The method argument is ignored; the request is always sent as POST.
     */
    public JsonElementRequest(Context context, int method,String baseUrl, String url,
            ApiCallBack callback) {
        super(context, Method.POST, baseUrl + url, callback);
        mListener = this;
        mErrorEntity = (Class<V>) (Class) DefaultMamahaoServerError.class;
    }

    public JsonElementRequest(Context context, String url,
            ApiCallBack callback) {
        // Delegates to the first constructor, so the path still gets the Constant.URL_BASE prefix
        // and the request is sent as POST.
        this(context, Method.POST, url, callback);
    }


    /**
     * Posts to the full address given in fullUrl; url is not used.
     */
    public JsonElementRequest(Context context, String url,
            ApiCallBack callback, String fullUrl) {
        super(context, Method.POST, fullUrl, callback);
        mListener = this;
        mErrorEntity = (Class<V>) (Class) DefaultMamahaoServerError.class;
    }


    @Override
    public void onResponse(String response) {
        // Holding the callback's lock keeps requests that share one callback from running its
        // methods at once; a null callback throws here, outside the try.
        synchronized (mApiCallBack) {

            try {
                JsonParser jsonParser = new JsonParser();
                JsonElement root = jsonParser.parse(response);
                if (root.isJsonObject()) {
                    // A numeric success of 0 also matches, because getAsString turns 0 into "0";
                    // any other value, such as "1" or 2, takes the success branch.
                    if (root.getAsJsonObject().get("success").getAsString()
                            .equals("0")) {
                        MamaHaoServerError serverError= new MamaHaoServerError();
                        serverError.msg = root.getAsJsonObject().get("msg")
                                .getAsString();
                        mApiCallBack.onApiFailure(getTag(), serverError,
                                null);
                    } else {
                        // data is passed as found: a missing member gives null, and an explicit
                        // JSON null gives a JsonNull element rather than null.
                        mApiCallBack.onApiOnSuccess(getTag(),root.getAsJsonObject()
                                        .get("data"));
                    }
                } else {
                    // Valid JSON that is not an object, for example an array, is reported as a
                    // parse error.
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
                e.printStackTrace();
                // The subclass catches above must stay before this one, and this one before
                // RuntimeException, or the code will not compile.
                mApiCallBack.onApiFailure(getTag(), null, MamaHaoError.ParseError);
            } catch (RuntimeException e) {
                // Any other runtime failure, including missing envelope fields, is reported here
                // as UnKnowError, as in BeanRequest.
                e.printStackTrace();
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
