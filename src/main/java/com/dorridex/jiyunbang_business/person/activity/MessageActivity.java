/*
 * Message center that shows how many messages are unread. initView hides the counter and asks
 * msgNoReadcount once; the reply's data string is parsed as JSON and a nonzero count is shown.
 * Tapping the system message row opens SystemMessageActivity and hides the counter again.
 */
package com.dorridex.jiyunbang_business.person.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorridex.baselib.activity.BaseActivity;
import com.dorridex.baselib.entity.DefaultResponse;
import com.dorridex.baselib.http.HttpRequest;
import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.common.MyApp;
import com.zhy.autolayout.AutoLinearLayout;

import org.json.JSONObject;

public class MessageActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.layout_title)
    FrameLayout layoutTitle;
    @BindView(R.id.layout_system_message)
    AutoLinearLayout layoutSystemMessage;
    @BindView(R.id.tv_count)
    TextView tvCount;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        setTitle("消息中心");
        // Hidden until a nonzero count arrives, so a zero count, a failed request or unreadable
        // data all leave it hidden.
        tvCount.setVisibility(View.GONE);
        getData();
    }

    private void getData() {
        new HttpRequest<DefaultResponse>()
                .with(this)
                .setPath("/Home/User/msgNoReadcount")
                .addParam("user_id", MyApp.getUserIdOrEmpty())
                .addSuccessListener(new HttpRequest.OnNetworkSuccess<DefaultResponse>() {
                    @Override
                    public void onSuccess(DefaultResponse response) {
                        // Any JSON parse error is swallowed here, and the counter stays hidden.
                        try {
                            JSONObject object = new JSONObject(response.data);
                            // optInt gives 0 when the key is missing or not a number, so
                            // {"msg_no_read_count":3} shows 3 while {} shows nothing.
                            int msg_no_read_count = object.optInt("msg_no_read_count");
                            if (msg_no_read_count != 0) {
                                tvCount.setText(msg_no_read_count + "");
                                tvCount.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {

                        }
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

    @OnClick(R.id.layout_system_message)
    public void onViewClicked() {
        startActivity(SystemMessageActivity.class);
        // Only the local counter is hidden; the count is not fetched again while this screen stays
        // open.
        tvCount.setVisibility(View.GONE);
    }
}
