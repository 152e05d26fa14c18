/*
 * Shows the user agreement page: after the layout is bound, it fetches the agreement HTML from the
 * server and renders the returned text in the WebView. Of the bound title-bar and content views,
 * only webView is used directly here.
 */
package com.dorridex.jiyunbang_business.person.login.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorridex.baselib.activity.BaseActivity;
import com.dorridex.baselib.entity.DefaultResponse;
import com.dorridex.baselib.http.HttpRequest;
import com.dorridex.jiyunbang_business.R;

public class UserProtocolActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.layout_title)
    FrameLayout layoutTitle;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.view_line)
    View viewLine;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_protocol);
        // Binding must follow setContentView, because ButterKnife looks up each @BindView id in
        // the inflated layout and the lookups would fail before it exists.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        setTitle("用户协议");
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        getProtocol();
    }

    /**
     * Runs asynchronously with only a success listener attached, so the WebView stays empty until,
     * and unless, the request succeeds.
     */
    private void getProtocol() {
        new HttpRequest<>().with(this)
                .setPath("/Home/Public/yhxy")
                .addSuccessListener(new HttpRequest.OnNetworkSuccess<DefaultResponse>() {
                    @Override
                    public void onSuccess(DefaultResponse response) {
                        // Loaded as plain UTF-8 text, so a '#' or '%' in the HTML is shown as it
                        // is rather than read as URL encoding.
                        webView.loadDataWithBaseURL(null, response.data, "text/html", "UTF-8", null);
                    }
                })
                .start(new DefaultResponse());
    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }
}
