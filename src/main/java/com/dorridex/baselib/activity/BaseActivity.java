package com.dorridex.baselib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorridex.baselib.R;
import com.dorridex.baselib.entity.MessageEvent;
import com.dorridex.baselib.utils.EventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the screens with the layout_title bar. onCreate runs getBundleExtras (only when there
 * are extras), initContentView, the title bar setup, initView and initLogic, in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * One toast reused for every message, so a new one replaces the old.
     */
    protected Toast toast;
    private ImageView ivTitleLeft;
    private TextView tvTitle;
    private TextView tvTitleRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getBundleExtras(extras);
        }
        initContentView(savedInstanceState);
        // A layout without the title bar (activity_main) leaves these null; only screens with
        // it call the title setters.
        ivTitleLeft = (ImageView) findViewById(R.id.iv_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitleRight = (TextView) findViewById(R.id.tv_right);
        if (ivTitleLeft != null) {
            ivTitleLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        initView();
        initLogic();
        if (isRegisterEventBus()) {
            EventBusUtil.register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isRegisterEventBus()) {
            EventBusUtil.unregister(this);
        }
    }

    /**
     * Sets the layout, usually followed by ButterKnife.bind.
     */
    protected abstract void initContentView(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void initLogic();

    /**
     * Called before initContentView, and only when the intent has extras.
     */
    protected abstract void getBundleExtras(Bundle extras);

    /**
     * Return true to get MessageEvents in receiveEvent from onCreate to onDestroy.
     */
    protected boolean isRegisterEventBus() {
        return false;
    }

    /**
     * Called on the main thread for each event posted while registered.
     */
    protected void receiveEvent(MessageEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        receiveEvent(event);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Replaces the left icon and its default finish() action.
     */
    public void setTitleLeft(int iconRes, View.OnClickListener listener) {
        ivTitleLeft.setImageResource(iconRes);
        ivTitleLeft.setOnClickListener(listener);
    }

    public void setTitleRight(String text, View.OnClickListener listener) {
        tvTitleRight.setText(text);
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setOnClickListener(listener);
    }

    public void toast(String message) {
        toast.setText(message);
        toast.show();
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(cls, null, requestCode);
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }
}
