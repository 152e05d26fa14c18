/*
 * Shows the account review status after login or after submitting company details. Without extras,
 * the panels stay as the layout defines them. When a UserInfo arrives in the extras, the screen
 * switches to the failure panel and shows the server's message. From that panel, btn_change
 * reopens ImproveInfoActivity with the user's token so the details can be resubmitted.
 */
package com.dorridex.jiyunbang_business.person.login.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorridex.baselib.activity.BaseActivity;
import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.person.login.entity.UserInfo;
import com.zhy.autolayout.AutoLinearLayout;

public class AccountReviewActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView          ivLeft;
    @BindView(R.id.tv_left)
    TextView           tvLeft;
    @BindView(R.id.tv_title)
    TextView           tvTitle;
    @BindView(R.id.iv_right)
    ImageView          ivRight;
    @BindView(R.id.tv_right)
    TextView           tvRight;
    @BindView(R.id.view_line)
    View               viewLine;
    @BindView(R.id.layout_title)
    FrameLayout        layoutTitle;
    @BindView(R.id.autoRelativeLayout)
    AutoLinearLayout   autoRelativeLayout;
    @BindView(R.id.layout_under_review)
    AutoLinearLayout   layoutUnderReview;
    @BindView(R.id.tv_fail_msg)
    TextView           tvFailMsg;
    @BindView(R.id.layout_register_fail)
    AutoLinearLayout   layoutRegisterFail;
    @BindView(R.id.btn_change)
    Button             btnChange;
    private UserInfo userInfo;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_account_review);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        setTitle("审核进度");
        // LoginActivity passes userInfo only for registerType 2, so a non-null value here means
        // the review failed. getBundleExtras has to run first for this check to see it.
        if(userInfo!=null){
            layoutUnderReview.setVisibility(View.GONE);
            layoutRegisterFail.setVisibility(View.VISIBLE);
            tvFailMsg.setText(userInfo.registerFailMsg);
        }
    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Stays null when the key is absent, which leaves both panels untouched.
        userInfo = extras.getParcelable("userInfo");
    }

    @OnClick(R.id.btn_change)
    public void onViewClicked() {
        // The token goes under "userToken", the key that ImproveInfoActivity reads.
        Bundle bundle = new Bundle();
        bundle.putString("userToken",userInfo.userToken);
        startActivity(ImproveInfoActivity.class,bundle);
    }
}
