package cn.dorridex.baselibgxh.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorridex.baselibgxh.network.AbstractRequest;
import cn.dorridex.baselibgxh.network.ReqTag;
import cn.dorridex.baselibgxh.network.entity.MamaHaoServerError;

import com.dorridex.jiyunbang_business.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Base of the screens that use the title_bar layout. onCreate sets context, then calls initView
 * (which sets the content view) and initData. Clicks on views given `this` go to processClick;
 * answers of requests queued with addRequestQueue hide the progress view and go to
 * onResponseSuccess / onResponseFailure. Requests still queued when the screen is destroyed are
 * cancelled.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener,
        AbstractRequest.ApiCallBack {

    protected Context context;

    /**
     * Title views, set by initTitleBar.
     */
    protected View title_bar;
    protected TextView title_name;
    protected TextView bt_title_right;

    /**
     * Group id of this screen's requests, cancelled in onDestroy.
     */
    private final String requestGroup = getClass().getName() + "@" + System.identityHashCode(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        FutureApi.getInstance().cancelAll(requestGroup);
        super.onDestroy();
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void processClick(View v);

    @Override
    public void onClick(View v) {
        processClick(v);
    }

    /**
     * Fills the included title_bar. leftMode DEFAULT_LEFT_BACK: the left button closes the
     * screen. The right button shows right and sends its clicks to processClick when right is not
     * null; it stays visible either way, so a screen can set it up itself.
     */
    protected void initTitleBar(String title, int leftMode, String right) {
        title_bar = findViewById(R.id.title_bar);
        title_name = (TextView) findViewById(R.id.title_name);
        bt_title_right = (TextView) findViewById(R.id.bt_title_right);
        title_name.setText(title);
        findViewById(R.id.bt_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bt_title_right.setText(right);
        if (right != null) {
            bt_title_right.setOnClickListener(this);
        }
    }

    /**
     * The string extra, or null when absent.
     */
    protected String getIntentExtra(String key) {
        return getIntent().getStringExtra(key);
    }

    protected boolean getIntentExtra(String key, boolean defaultValue) {
        return getIntent().getBooleanExtra(key, defaultValue);
    }

    protected void setText(int viewId, String text) {
        findTextView(viewId).setText(text);
    }

    protected TextView findTextView(int id) {
        return (TextView) findViewById(id);
    }

    protected ImageView findImageView(int id) {
        return (ImageView) findViewById(id);
    }

    protected void showImage(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * Shows view_progress_bar, if the layout has one. msg is not shown.
     */
    protected void showProgressBar(String msg) {
        setProgressVisibility(View.VISIBLE);
    }

    protected void hideProgressBar(String msg) {
        setProgressVisibility(View.GONE);
    }

    private void setProgressVisibility(int visibility) {
        View progress = findViewById(R.id.view_progress_bar);
        if (progress != null) {
            progress.setVisibility(visibility);
        }
    }

    protected void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    protected void jumpToNextActivity(Class<?> cls, boolean finishSelf) {
        startActivity(new Intent(context, cls));
        if (finishSelf) {
            finish();
        }
    }

    protected void addRequestQueue(AbstractRequest<?> req, int reqId) {
        addRequestQueue(req, reqId, new ReqTag.Builder());
    }

    /**
     * Tags req with reqId (and this screen's group) and queues it.
     */
    protected void addRequestQueue(AbstractRequest<?> req, int reqId, ReqTag.Builder builder) {
        req.setTag(builder.setTag(requestGroup).build(reqId));
        FutureApi.getInstance().add(req);
    }

    /**
     * Asks the screen's data again; screens that can reload override it.
     */
    protected void reQueryHttp() {
    }

    @Override
    public void onApiOnSuccess(ReqTag tag, Object data) {
        hideProgressBar(null);
        onResponseSuccess(tag, data);
    }

    @Override
    public void onApiFailure(ReqTag tag, MamaHaoServerError serverError,
            AbstractRequest.MamaHaoError clientError) {
        hideProgressBar(null);
        onResponseFailure(tag, serverError, clientError);
    }

    protected void onResponseSuccess(ReqTag tag, Object data) {
    }

    /**
     * Shows the server's msg, or a network-error text when the failure is on this side.
     */
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error,
            AbstractRequest.MamaHaoError clientError) {
        if (error != null && !TextUtils.isEmpty(error.msg)) {
            showToast(error.msg);
        } else {
            showToast("网络异常，请稍后重试");
        }
    }
}
