/*
 * Home screen with a three-tab bottom navigation that swaps the home, order and personal fragments
 * in one container. The order and personal tabs send users who are not logged in to the login
 * screen. On creation it requests runtime permissions, fetches the customer service phone into the
 * static phone field and refreshes the stored user info. Every resume requests order counts, and
 * the reply stores them, refreshes the order fragment titles and sets the badge. When the static
 * isChangeToOrder is true, the next resume moves to the order tab's first page.
 */
package com.dorridex.jiyunbang_business.common;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorridex.baselibgxh.base.FutureApi;
import cn.dorridex.baselibgxh.network.AbstractRequest;
import cn.dorridex.baselibgxh.network.BeanRequest;
import cn.dorridex.baselibgxh.network.NetworkManager;
import cn.dorridex.baselibgxh.network.ReqTag;
import cn.dorridex.baselibgxh.network.entity.DefaultMamahaoServerError;
import cn.dorridex.baselibgxh.network.entity.MamaHaoServerError;

import com.dorridex.baselib.activity.BaseActivity;
import com.dorridex.baselib.entity.DefaultResponse;
import com.dorridex.baselib.entity.MessageEvent;
import com.dorridex.baselib.http.HttpRequest;
import com.dorridex.baselib.utils.UserInfoSharePreference;
import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.home.HomeFragment;
import com.dorridex.jiyunbang_business.order.domain.OrderNumData;
import com.dorridex.jiyunbang_business.order.fragment.OrderFragment;
import com.dorridex.jiyunbang_business.person.PersonFragment;
import com.dorridex.jiyunbang_business.person.login.activity.LoginActivity;
import com.dorridex.jiyunbang_business.person.login.entity.UserInfo;
import com.dorridex.jiyunbang_business.person.login.entity.response.LoginResponse;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.item.NormalItemView;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

public class MainActivity extends BaseActivity implements OnTabItemSelectedListener, AbstractRequest.ApiCallBack {
    /**
     * Null until initBottom runs from initView; receiveEvent, onSelected and onResume all call
     * setSelect on it.
     */
    private NavigationController controller;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;

    @BindView(R.id.tab)
    PageNavigationView tab;
    /**
     * Fragment tags indexed by tab position, which onSelected uses to find fragments already added
     * to the manager.
     */
    private String[] tags = new String[]{"tag1", "tag2", "tag3", "tag4"};

    /**
     * Created once in initContentView and added by onSelected the first time their tab is chosen,
     * so the same instances are reused afterwards.
     */
    private OrderFragment orderFragment;
    private PersonFragment personFragment;
    /**
     * Public static flag read on resume; when it is true, the activity switches to the order tab
     * and clears it.
     */
    public static boolean isChangeToOrder;
    /**
     * Tab 1 checks this flag rather than the result of the tag lookup to decide whether
     * orderFragment still has to be added.
     */
    private boolean isOrderFragmentAdded;
    /**
     * Request id for the order count call, carried in the ReqTag and matched in onApiOnSuccess.
     */
    private final int REQUEST_ORDER_NUMS = 0;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // The field is static, so it is cleared here to drop any value left over from an earlier
        // instance before the first resume.
        isChangeToOrder = false;
        // The badge view is looked up directly rather than bound by ButterKnife; onApiOnSuccess
        // sets its text and visibility.
        tv_order_num = (TextView) this.findViewById(R.id.tv_order_num);
        checkPermissions();

        orderFragment = new OrderFragment();
        personFragment = new PersonFragment();
        getCustomServicePhone();
    }

    private void getCustomServicePhone() {
        new HttpRequest<DefaultResponse>()
                .with(this)
                .setPath(Constants.REQUEST_PATH_CUSTOM_SERVICE_PHONE)
                .addSuccessListener(new HttpRequest.OnNetworkSuccess<DefaultResponse>() {
                    @Override
                    public void onSuccess(DefaultResponse response) {
                        // Stores the reply's data string in the static phone field. No failure
                        // listener is added here, so phone keeps its previous value if the request
                        // fails.
                        phone = response.data;
                    }
                })
                .start(new DefaultResponse());
    }


    /**
     * Full list requested when any of the four checked permissions is missing;
     * READ_EXTERNAL_STORAGE is requested but not checked.
     */
    private static String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.CALL_PHONE
    };

    private void checkPermissions() {
        // Runtime permissions start at API 23, and older versions grant them at install, so
        // nothing is checked there.
        if (Build.VERSION.SDK_INT >= 23) {
            int storagePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int locationPermission = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            int cameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
            int callPermission = checkSelfPermission(Manifest.permission.CALL_PHONE);

            // One missing permission is enough to request all five at once, with request code 8.
            if (storagePermission != PackageManager.PERMISSION_GRANTED || cameraPermission != PackageManager.PERMISSION_GRANTED
                    || locationPermission != PackageManager.PERMISSION_GRANTED || callPermission != PackageManager.PERMISSION_GRANTED)
                requestPermissions(REQUIRED_PERMISSIONS, 8);
        }
    }

    @Override
    protected void initView() {
        Fragment homeFragment = new HomeFragment();
        // Home is added under tags[0] at startup, so onSelected finds this fragment and shows it
        // rather than adding a second one.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, homeFragment, tags[0]).commit();
        initBottom();
        getUserInfo();
    }

    private void initBottom() {
        // The order of addItem calls fixes the indexes onSelected switches on: 0 home, 1 orders, 2
        // personal.
        controller = tab.custom()
                .addItem(newItem(R.mipmap.ic_tab_1_unselect, R.mipmap.ic_tab_1_selected, "首页"))
                .addItem(newItem(R.mipmap.ic_tab_2_unselect, R.mipmap.ic_tab_2_selected, "订单"))
                .addItem(newItem(R.mipmap.ic_tab_3_unselect, R.mipmap.ic_tab_3_selected, "我的"))
                .build();
        controller.addTabItemSelectedListener(this);
    }

    public void getUserInfo() {

        // Refreshes only when user info JSON is stored; the stored userToken is sent as the
        // user_id parameter.
        if (!TextUtils.isEmpty(UserInfoSharePreference.getInstance(this).getUserInfo())) {
            final UserInfo userInfo = new UserInfo(UserInfoSharePreference.getInstance(this).getUserInfo());
            String userTokenString = userInfo.userToken;
            new HttpRequest<LoginResponse>()
                    .with(this)
                    .setPath(Constants.REQUEST_PATH_GET_USER_INFO)
                    .addParam("user_id", userTokenString)
                    .addSuccessListener(new HttpRequest.OnNetworkSuccess<LoginResponse>() {
                        @Override
                        public void onSuccess(LoginResponse loginInfo) {
                            // Updates the app-wide user info and the stored JSON, then lets the
                            // personal fragment refresh its balance.
                            MyApp.setUserInfo(loginInfo.userInfo);
                            UserInfoSharePreference.getInstance(MainActivity.this).setUserInfo(loginInfo.userInfo.json);
                            if (null != personFragment) {
                                personFragment.resetBalance();
                            }
                        }
                    })
                    .start(new LoginResponse());
        }
    }

    private BaseTabItem newItem(int drawable, int checkedDrawable, String text) {
        NormalItemView normalItemView = new NormalItemView(this);
        normalItemView.initialize(drawable, checkedDrawable, text);
        // ARGB colors: grey text when the tab is idle and blue when it is checked.
        normalItemView.setTextDefaultColor(0xffb2b2b2);
        normalItemView.setTextCheckedColor(0xff018bf2);
        return normalItemView;
    }

    @Override
    protected void initLogic() {
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(MessageEvent event) {
        super.receiveEvent(event);
        // On logout the selection goes back to the home tab, away from the tabs that need a login.
        if (event.getCode() == Constants.EVENT_CODE_LOGOUT) {
            controller.setSelect(0);
        }
    }

    @Override
    public void onSelected(int index, int old) {
        // All existing tab fragments are hidden first, then only the chosen one is shown or added,
        // all in one transaction, so one fragment is visible after commit.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment one = fm.findFragmentByTag(tags[0]);
        Fragment two = fm.findFragmentByTag(tags[1]);
        Fragment three = fm.findFragmentByTag(tags[2]);

        if (one != null) transaction.hide(one);
        if (two != null) transaction.hide(two);
        if (three != null) transaction.hide(three);

        switch (index) {
            case 0:
                // Home is created again and added under tags[0] if the manager no longer has it.
                if (one == null) {
                    one = new HomeFragment();
                    transaction.add(R.id.fragment_container, one, tags[0]);
                } else {
                    transaction.show(one);
                }
                break;
            case 1:
                if (MyApp.getInstance().hasLogin()) {
                    // The first visit adds orderFragment under tags[1]; later visits show the
                    // fragment found by that tag.
                    if (!isOrderFragmentAdded) {
                        isOrderFragmentAdded = true;
                        transaction.add(R.id.fragment_container, orderFragment, tags[1]);
                    } else {
                        transaction.show(two);
                    }
                } else {
                    // When the user is not logged in, this opens login and restores the previous
                    // tab, then returns before commit, so the hides queued above are never
                    // applied.
                    startActivity(LoginActivity.class);
                    controller.setSelect(old);
                    return;
                }

                break;
            case 2:
                if (MyApp.getInstance().hasLogin()) {
                    if (three == null) {
                        // The startup personFragment instance is added, so the resetBalance call
                        // in getUserInfo reaches the fragment on screen.
                        three = personFragment;
                        transaction.add(R.id.fragment_container, three, tags[2]);
                    } else {
                        transaction.show(three);
                    }
                } else {
                    startActivity(LoginActivity.class);
                    controller.setSelect(old);
                    return;
                }

                break;
        }
        // The hides plus the one show or add are committed together.
        transaction.commit(); // 提交
    }

    @Override
    public void onRepeat(int index) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Switches to the orders tab, resets its indicator to the first page if the indicator
        // exists, clears the flag and refreshes the user info.
        if (isChangeToOrder) {
            controller.setSelect(1);
            if (orderFragment.indicator != null)
            orderFragment.indicator.setCurrentItem(0);
            isChangeToOrder = false;
            getUserInfo();
        }

        // Runs on every resume, so the badge and order titles pick up changes made on other
        // screens.
        requestOrderNums();
    }

    private void requestOrderNums() {
        // The reply is parsed into OrderNumData and delivered to this activity's onApiOnSuccess or
        // onApiFailure.
        BeanRequest<OrderNumData, DefaultMamahaoServerError> req = new BeanRequest<>(this, "/Order/orderCountList", this, OrderNumData.class);
        req.setParam("user_id", MyApp.getInstance().getUserIdOrEmpty());
        // The token is computed from the parameters set so far, so user_id must be set before it
        // and the token added last.
        String pToken = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", pToken);

        // The tag carries REQUEST_ORDER_NUMS so onApiOnSuccess can tell this reply apart from
        // others.
        req.setTag(new ReqTag.Builder().build(REQUEST_ORDER_NUMS));

        FutureApi.getInstance().add(req);
    }

    @Override
    public void onApiOnSuccess(ReqTag reqTag, Object o) {
        if (reqTag != null) {
            switch (reqTag.getReqId()) {
                case REQUEST_ORDER_NUMS:
                    // The counts are stored app-wide first, and the order fragment titles are
                    // refreshed after that.
                    MyApp.getInstance().setOrderNumData((OrderNumData) o);
                    orderFragment.setTitles();
                    if (MyApp.getInstance().getOrderNumData() != null) {
                        // The badge total is the sum of getSecond_wait_payNum, getUnder_wayNum,
                        // getAllottingNum and getAllottedNum. For example, 1 + 2 + 0 + 3 shows 6,
                        // while a total of 0 hides the badge.
                        int orderNum = MyApp.getInstance().getOrderNumData().getSecond_wait_payNum() + MyApp.getInstance().getOrderNumData().getUnder_wayNum()
                                + MyApp.getInstance().getOrderNumData().getAllottingNum() + MyApp.getInstance().getOrderNumData().getAllottedNum();
                        if (orderNum > 0) {
                            tv_order_num.setVisibility(View.VISIBLE);
                            tv_order_num.setText("" + orderNum);
                        } else {
                            // INVISIBLE rather than GONE, so the badge keeps its space in the
                            // layout.
                            tv_order_num.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
            }
        }
    }

    private TextView tv_order_num;

    /**
     * Set by the customer service phone request; it stays null until that reply arrives.
     */
    public static String phone;
    /**
     * Failures are ignored, so the badge and stored order counts keep their last values.
     */
    @Override
    public void onApiFailure(ReqTag reqTag, MamaHaoServerError mamaHaoServerError, AbstractRequest.MamaHaoError mamaHaoError) {

    }
}
