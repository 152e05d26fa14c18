/*
 * Keeps one shared Volley request queue behind a process-wide singleton: init builds and starts
 * the queue and initializes NetworkManager, getInstance hands the instance out afterwards, add
 * enqueues requests, and cancel and cancelAll cancel requests by matching the ReqTag set as each
 * request's tag. init must run once before any getInstance call, because an early getInstance or a
 * second init throws IllegalArgumentException.
 */
package cn.dorridex.baselibgxh.base;

import android.content.Context;
import android.text.TextUtils;

import cn.dorridex.baselibgxh.network.NetworkManager;
import cn.dorridex.baselibgxh.network.ReqTag;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class FutureApi {

    private Context mContext;

    private RequestQueue mQueue;

    /**
     * Set once by init and never reset, so every caller shares one queue.
     */
    private static FutureApi mApi;

    private FutureApi(Context context) {
        mContext = context;
        mQueue = Volley.newRequestQueue(mContext);
        mQueue.start();
        NetworkManager.init(mContext);
    }

    public static void init(Context context) {
        if (mApi != null) {
            throw new IllegalArgumentException("HttpApi has been inited!");
        }

        mApi = new FutureApi(context);
    }

    public static FutureApi getInstance() {
        if (mApi == null) {
            throw new IllegalArgumentException("HttpApi don't inited!");
        }

        return mApi;
    }

    public <T> void add(Request<T> req) {
        mQueue.add(req);
    }

    /**
     * Cancels each request in the queue whose tag is a ReqTag with this reqId; requests with other
     * tags or no tag are left alone.
     */
    public void cancel(final int reqId) {
        mQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                boolean result = false;
                Object tag = request.getTag();
                if (tag instanceof ReqTag) {
                    ReqTag reqTag = (ReqTag) tag;
                    if (reqId == reqTag.getReqId()) {
                        result = true;
                    }
                }
                return result;
            }
        });

    }

    public void cancelAll(final String requestGroupId) {
        // A null or empty group id cancels nothing; without this guard a null id would throw
        // NullPointerException inside the filter at the equals call.
        if (!TextUtils.isEmpty(requestGroupId)) {
            mQueue.cancelAll(new RequestQueue.RequestFilter() {

                @Override
                public boolean apply(Request<?> request) {
                    boolean result = false;
                    Object tag = request.getTag();
                    if (tag != null && tag instanceof ReqTag) {
                        ReqTag reqTag = (ReqTag) tag;
                        String tagStr = reqTag.getTag();

                        // Exact, case-sensitive match; a ReqTag whose tag is null never matches a
                        // non-empty group id.
                        result = requestGroupId.equals(tagStr) ? true : false;
                    }

                    return result;
                }
            });
        }
    }

}
