/*
 * Shows the signed-in user's profile tab: avatar, nickname, company and balance come from the user
 * cached in MyApp, and a service phone and a platform account are fetched from the server when the
 * view is built. Views are bound in onCreateView and unbound in onDestroyView, so network
 * callbacks and resetBalance check their view for null first. The fragment listens on the event
 * bus only while resumed, turning a message event into a dot on the message icon, and re-reads the
 * cached user on each resume. Clicks open the driver, profile, sub-account, transaction, protocol
 * and message screens, dial the service number, or confirm and carry out logout.
 */
package com.dorridex.jiyunbang_business.person;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorridex.baselib.entity.DefaultResponse;
import com.dorridex.baselib.entity.MessageEvent;
import com.dorridex.baselib.http.HttpRequest;
import com.dorridex.baselib.utils.EventBusUtil;
import com.dorridex.baselib.utils.UserInfoSharePreference;
import com.dorridex.baselib.view.CircleImageView;
import com.dorridex.baselib.view.IosAlertDialog;
import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.common.Constants;
import com.dorridex.jiyunbang_business.common.MyApp;
import com.dorridex.jiyunbang_business.person.activity.DriverManageActivity;
import com.dorridex.jiyunbang_business.person.activity.EditUserinfoActivity;
import com.dorridex.jiyunbang_business.person.activity.MessageActivity;
import com.dorridex.jiyunbang_business.person.activity.SubAccountManageActivity;
import com.dorridex.jiyunbang_business.person.activity.TransactionRecordActivity;
import com.dorridex.jiyunbang_business.person.login.activity.UserProtocolActivity;
import com.dorridex.jiyunbang_business.person.login.entity.UserInfo;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class PersonFragment extends Fragment {
    @BindView(R.id.iv_person_icon)
    CircleImageView ivPersonIcon;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.layout_balance)
    AutoLinearLayout layoutBalance;
    @BindView(R.id.tv_platform_service)
    TextView tvPlatformService;
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.iv2)
    ImageView iv2;
    @BindView(R.id.iv4)
    ImageView iv4;
    @BindView(R.id.iv5)
    ImageView iv5;
    @BindView(R.id.iv6)
    ImageView iv6;
    @BindView(R.id.layout_platform_service)
    AutoRelativeLayout layoutPlatformService;
    @BindView(R.id.tv_platform_account)
    TextView tvAccount;
    @BindView(R.id.layout_user_protocol)
    AutoRelativeLayout layoutUserProtocol;
    @BindView(R.id.layout_sub_account_manager)
    AutoRelativeLayout layoutSubAccountManager;
    @BindView(R.id.layout_my_driver)
    AutoRelativeLayout layoutMyDriver;
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.btn_logout)
    Button btnLogout;
    /**
     * Returned by ButterKnife.bind in onCreateView; unbind in onDestroyView sets the bound view
     * fields back to null, which the null checks in resetBalance and the request callbacks rely
     * on.
     */
    Unbinder unbinder;
    /**
     * Red-dot badge attached to ivMessage; created in initView, then set by onEvent and cleared by
     * the message click.
     */
    private Badge badge;
    /**
     * Built on the first logout tap and reused for later taps, so its button listeners are created
     * once per fragment instance.
     */
    private IosAlertDialog logoutDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person, container, false);
        // Binding has to come before initView, which attaches the badge to ivMessage and starts
        // requests whose callbacks write to bound text views.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /**
     * Runs on every view creation, so coming back to this tab after its view was destroyed
     * attaches a new badge and sends both requests again.
     */
    private void initView() {
        badge = new QBadgeView(getContext()).bindTarget(ivMessage);
        getCustomServicePhone();
        getCustomAccount();
    }

    /**
     * Shows the user cached in MyApp. Run on every resume, so a new login or an edited profile
     * (event EVENT_CODE_LOGIN, posted while this tab is paused) shows on return; nothing after
     * logout.
     */
    private void showUser() {
        UserInfo userInfo = MyApp.getUserInfo();
        if (userInfo == null)
            return;
        Glide.with(this).load(userInfo.imgUrl).apply(RequestOptions.placeholderOf(R.mipmap.ic_person_default).dontAnimate()).into(ivPersonIcon);
        tvNickname.setText(userInfo.nickname);
        tvCompany.setText(userInfo.company_name);
        tvBalance.setText("余额：" + userInfo.balance);
    }

    /**
     * Called from outside this fragment and refreshes only the balance line from MyApp. Before the
     * view is bound or after it is unbound tvBalance is null and nothing happens; with no cached
     * user the old text stays.
     */
    public void resetBalance() {
        if (tvBalance != null)
            if (MyApp.getUserInfo() != null)
                tvBalance.setText("余额：" + MyApp.getUserInfo().balance);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means onEvent only gets events posted
        // while this tab is in front.
        EventBusUtil.register(this);
        showUser();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusUtil.unregister(this);
    }

    /**
     * Delivered on the main thread, so the badge can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event.getCode() == Constants.EVENT_GET_MESSAGE) {
            if (badge == null)
                badge = new QBadgeView(getContext()).bindTarget(ivMessage);
            // A negative number makes QBadgeView draw a plain dot with no digits; the unread count
            // itself is shown on the message screen.
            badge.setBadgeNumber(-1);
        }
    }

    private void getCustomServicePhone() {
        new HttpRequest<DefaultResponse>()
                .with(getContext())
                .setPath("/Home/Public/kfdh")
                .addSuccessListener(new HttpRequest.OnNetworkSuccess<DefaultResponse>() {
                    @Override
                    public void onSuccess(DefaultResponse response) {
                        // response.data is shown as received. Without a success the layout's own
                        // text stays; after onDestroyView the views are unbound and it is dropped.
                        if (tvPlatformService != null)
                            tvPlatformService.setText(response.data);
                    }
                })
                .start(new DefaultResponse());
    }

    /**
     * Same pattern as getCustomServicePhone: the server's text goes into tvAccount, guarded
     * against an unbound view.
     */
    private void getCustomAccount() {
        new HttpRequest<DefaultResponse>()
                .with(getContext())
                .setPath("/Home/Public/ptzh")
                .addSuccessListener(new HttpRequest.OnNetworkSuccess<DefaultResponse>() {
                    @Override
                    public void onSuccess(DefaultResponse response) {
                        if (tvAccount != null)
                            tvAccount.setText(response.data);
                    }
                })
                .start(new DefaultResponse());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the views are released; the fragment keeps logoutDialog, and initView attaches a
        // new badge when a new view is made.
        unbinder.unbind();
    }

    /**
     * One handler for every clickable item; it branches on the clicked view's id.
     */
    @OnClick({R.id.btn_logout, R.id.layout_my_driver, R.id.tv_nickname, R.id.iv_person_icon, R.id.layout_sub_account_manager, R.id.layout_balance, R.id.layout_user_protocol, R.id.iv_message, R.id.layout_platform_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_logout:
                if (logoutDialog == null) {
                    logoutDialog = new IosAlertDialog(getContext()).builder()
                            .setMsg("确定退出当前账号吗?")
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Clears both the stored and the in-memory user before posting
                                    // EVENT_CODE_LOGOUT. Whatever happens next is left to
                                    // subscribers of that code.
                                    UserInfoSharePreference.getInstance(getContext()).setUserInfo("");
                                    MyApp.setUserInfo(null);
                                    EventBusUtil.sendEvent(new MessageEvent<>(Constants.EVENT_CODE_LOGOUT));
                                }
                            });
                }
                logoutDialog.show();
                break;
            case R.id.layout_my_driver:
                startActivity(new Intent(getContext(), DriverManageActivity.class));
                break;
            case R.id.tv_nickname:
            // Tapping either the nickname or the avatar opens the profile editor.
            case R.id.iv_person_icon:
                startActivity(new Intent(getContext(), EditUserinfoActivity.class));
                break;
            case R.id.layout_sub_account_manager:
                startActivity(new Intent(getContext(), SubAccountManageActivity.class));
                break;
            case R.id.layout_balance:
                startActivity(new Intent(getContext(), TransactionRecordActivity.class));
                break;
            case R.id.layout_user_protocol:
                startActivity(new Intent(getContext(), UserProtocolActivity.class));
                break;
            case R.id.iv_message:
                startActivity(new Intent(getContext(), MessageActivity.class));
                // Setting 0 hides the dot as soon as the message screen is opened; only the local
                // badge is cleared here.
                badge.setBadgeNumber(0);
                break;
            case R.id.layout_platform_service:
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // The number is whatever tvPlatformService shows: the server's value once
                // getCustomServicePhone has succeeded, otherwise the layout's own text.
                Uri data = Uri.parse("tel:" + tvPlatformService.getText().toString());
                intent.setData(data);
                startActivity(intent);
                break;
        }
    }
}
