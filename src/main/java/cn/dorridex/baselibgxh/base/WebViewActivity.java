package cn.dorridex.baselibgxh.base;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.dorridex.baselibgxh.utils.Constant;

import com.dorridex.jiyunbang_business.R;

/**
 * Shows the page at extra "URI", or else the HTML of extra "htmlContent" (a missing one shows an
 * empty page). Links open inside the view.
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_web_view);
        initTitleBar("详情", Constant.DEFAULT_LEFT_BACK, null);
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        String uri = getIntentExtra("URI");
        if (!TextUtils.isEmpty(uri)) {
            webView.loadUrl(uri);
        } else {
            String html = getIntentExtra("htmlContent");
            webView.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "UTF-8", null);
        }
    }

    @Override
    protected void processClick(View v) {
    }
}
