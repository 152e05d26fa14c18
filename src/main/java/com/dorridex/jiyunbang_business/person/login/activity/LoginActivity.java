/*
 * Logs a user in with a phone number and SMS code, then routes them by account state. getCode
 * validates the number, disables the code button and requests a code. On success it runs a
 * 60-second countdown on a background thread that updates the button through runOnUiThread. login
 * validates the number and code, posts them to the login endpoint and hands the response to
 * loginSuccess. loginSuccess stops disabled accounts with a message, sends first-time users to
 * ImproveInfoActivity and sends pending or failed reviews to AccountReviewActivity. Approved users
 * are saved and a login event is broadcast.
 */
package com.dorridex.jiyunbang_business.person.login.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorridex.baselib.activity.BaseActivity;
import com.dorridex.baselib.entity.BaseResponse;
import com.dorridex.baselib.entity.DefaultResponse;
import com.dorridex.baselib.entity.MessageEvent;
import com.dorridex.baselib.http.HttpRequest;
import com.dorridex.baselib.utils.EventBusUtil;
import com.dorridex.baselib.utils.PatternUtils;
import com.dorridex.baselib.utils.UserInfoSharePreference;
import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.common.Constants;
import com.dorridex.jiyunbang_business.common.MyApp;
import com.dorridex.jiyunbang_business.person.login.entity.UserInfo;
import com.dorridex.jiyunbang_business.person.login.entity.response.LoginResponse;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView   ivLeft;
    @BindView(R.id.tv_left)
    TextView    tvLeft;
    @BindView(R.id.tv_title)
    TextView    tvTitle;
    @BindView(R.id.iv_right)
    ImageView   ivRight;
    @BindView(R.id.tv_right)
    TextView    tvRight;
    @BindView(R.id.view_line)
    View        viewLine;
    @BindView(R.id.layout_title)
    FrameLayout layoutTitle;
    @BindView(R.id.et_mobile)
    EditText    etMobile;
    @BindView(R.id.et_code)
    EditText    etCode;
    @BindView(R.id.btn_getCode)
    Button      btnGetCode;
    @BindView(R.id.btn_login)
    Button      btnLogin;
    @BindView(R.id.tv_protocol)
    TextView    tvProtocol;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
    }

    /**
     * The left title button finishes this screen, and the divider under the title is hidden.
     */
    @Override
    protected void initView() {
        setTitleLeft(R.mipmap.ic_exit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewLine.setVisibility(View.GONE);
    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @OnClick({R.id.btn_getCode, R.id.btn_login, R.id.tv_protocol})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_getCode:
                getCode();
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_protocol:
                startActivity(UserProtocolActivity.class);
                break;
        }
    }

    /**
     * Stops at the first failed check: number pattern, then empty code, then code length. Example:
     * "123" is rejected as too short while "1234" passes, and longer codes are not capped here.
     */
    private void login() {

        String mobile = etMobile.getText().toString().trim();
        // mobilePattern receives the toast helper and returns false to end the login here.
        if (!PatternUtils.mobilePattern(this.toast, mobile)) {
            return;
        }
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            toast("验证码不能为空");
            return;
        }
        if (code.length() < 4) {
            toast("请正确输入验证码");
            return;
        }

        new HttpRequest<LoginResponse>()
                .with(this)
                .setPath("/Home/Public/login")
                .addParam("phone", mobile)
                .addParam("vcode", code)
                .addSuccessListener(new HttpRequest.OnNetworkSuccess<LoginResponse>() {
                    @Override
                    public void onSuccess(LoginResponse response) {
                        loginSuccess(response);
                    }
                })
                .addFailListener(new HttpRequest.OnNetworkFail() {
                    @Override
                    public void onFail(String message) {
                        toast(message);
                    }
                })
                .start(new LoginResponse());
    }

    /**
     * Checks run in priority order. status 1 blocks everything, isFirst wins over registerType,
     * and registerType 0 or 2 each divert to the review screen. Only the approved branch calls
     * finish(), so the other routes open their screen without closing this one.
     */
    private void loginSuccess(LoginResponse response) {
        UserInfo userInfo = response.userInfo;
        if (userInfo.status == 1) {
            toast("用户已被禁用");
            return;
        }
        if (userInfo.isFirst) {
            //完善信息
            Bundle bundle = new Bundle();
            // Only the token is passed on, and ImproveInfoActivity sends it back as user_id.
            bundle.putString("userToken",response.userInfo.userToken);
            startActivity(ImproveInfoActivity.class,bundle);
        } else {
            if(userInfo.registerType == 0){
                //审核中状态
                startActivity(AccountReviewActivity.class);
            }else if(userInfo.registerType == 2){
                //审核失败状态
                Bundle bundle = new Bundle();
                // The full UserInfo is sent only on the failure route. AccountReviewActivity takes
                // a non-null userInfo to mean failure, so the pending route sends no bundle.
                bundle.putParcelable("userInfo",response.userInfo);
                startActivity(AccountReviewActivity.class,bundle);
            }else {
                //审核通过,登录成功
                MyApp.setUserInfo(userInfo);
                UserInfoSharePreference.getInstance(this).setUserInfo(userInfo.json);
                EventBusUtil.sendEvent(new MessageEvent<>(Constants.EVENT_CODE_LOGIN));
                finish();
            }
        }
    }

    /**
     * Builds a canned response with isFirst false and registerType 3, which loginSuccess would
     * route to the approved branch.
     */
    private LoginResponse initTestData(){
        LoginResponse response = new LoginResponse();
        UserInfo userInfo = new UserInfo();
        userInfo.isFirst = false;
        userInfo.userToken = "xxxxx";
        userInfo.registerType = 3;
        userInfo.company = "示例有限公司";
        userInfo.nickname = "test_user";
        response.userInfo = userInfo;
        return response;
    }

    /**
     * The button is disabled before the request so repeated taps can't send several codes. Only
     * the failure callback re-enables it right away; otherwise the countdown does it.
     */
    private void getCode() {
        String mobile = etMobile.getText().toString().trim();
        if (!PatternUtils.mobilePattern(this.toast, mobile)) {
            return;
        }
        btnGetCode.setClickable(false);
        new HttpRequest<BaseResponse>()
                .with(this)
                .setPath("/Home/Public/sendCode")
                .addParam("phone", mobile)
                .addSuccessListener(new HttpRequest.OnNetworkSuccess() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // The countdown sleeps, so it needs its own thread. A new Thread runs the
                        // shared runnable each time.
                        new Thread(runnable).start();
                    }
                })
                .addFailListener(new HttpRequest.OnNetworkFail() {
                    @Override
                    public void onFail(String message) {
                        btnGetCode.setClickable(true);
                        toast(message);
                    }
                })
                .start(new DefaultResponse());
    }

    /**
     * Runs off the UI thread, so every button change is posted through runOnUiThread.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    btnGetCode.setClickable(false);
                }
            });
            // Counts from 60 down to 1, one second apart: "重新获取(60)" through "重新获取(1)". After
            // about 60 s, or once the screen is finishing, the button is enabled again with the
            // plain label.
            for (int i = 60; i > 0 && !isFinishing(); i--) {
                final int finalI = i;
                runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        btnGetCode.setText("重新获取("+ finalI +")");
                    }
                });

                // An interrupt is printed and the loop carries on with the next number.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    btnGetCode.setClickable(true);
                    btnGetCode.setText("重新获取");
                }
            });
        }
    };

}
