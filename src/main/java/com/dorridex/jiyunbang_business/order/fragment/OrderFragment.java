/*
 * Builds the order screen: a ViewPager of four OrderFragmentBase tabs, with a TabPageIndicator
 * whose titles for tabs 1 to 3 carry order counts. The counts come from the OrderNumData cached on
 * MyApp, read at build time or through setTitles, or from the /Order/orderCountList reply handled
 * in onResponseSuccess. The public static isRefresh flag lets other code ask for all four tabs to
 * reload on the next onResume. In the title bar, the left button calls the phone number held by
 * MainActivity and the right button opens MessageActivity.
 */
package com.dorridex.jiyunbang_business.order.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dorridex.baselibgxh.adapter.PageVPAdapter;
import cn.dorridex.baselibgxh.base.BaseFragment;
import cn.dorridex.baselibgxh.network.AbstractRequest;
import cn.dorridex.baselibgxh.network.BeanRequest;
import cn.dorridex.baselibgxh.network.NetworkManager;
import cn.dorridex.baselibgxh.network.ReqTag;
import cn.dorridex.baselibgxh.network.entity.DefaultMamahaoServerError;
import cn.dorridex.baselibgxh.network.entity.MamaHaoServerError;
import cn.dorridex.baselibgxh.utils.CommonUtils;
import cn.dorridex.baselibgxh.widget.pagerindicator.TabPageIndicator;

import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.common.MainActivity;
import com.dorridex.jiyunbang_business.common.MyApp;
import com.dorridex.jiyunbang_business.order.domain.OrderNumData;
import com.dorridex.jiyunbang_business.person.activity.MessageActivity;

/**
 * 订单页面
 */
public class OrderFragment extends BaseFragment {
    /**
     * Static, so it is shared across instances and outlives this fragment; onResume consumes it.
     */
    public static boolean isRefresh = false;
    /**
     * Request id passed to addRequestQueue and matched again in onResponseSuccess.
     */
    private final int REQUEST_ORDER_NUMS = 0;//各种订单数目请求
    public TabPageIndicator indicator;
    private OrderFragmentBase[] fragments;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_order, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Clears any refresh request left over from before these tabs were built.
        isRefresh = false;

        String[] titles;
        fragments = new OrderFragmentBase[4];
        // Without cached counts the tabs show bare labels; tab 0 never shows a count.
        if (MyApp.getInstance().getOrderNumData() != null) {
            titles = new String[]{"全部", "已接单(" + MyApp.getInstance().getOrderNumData().getAllotted() + ")", "运输中(" + MyApp.getInstance().getOrderNumData().getUnder_way() + ")", "待确认(" + MyApp.getInstance().getOrderNumData().getSecond_wait_pay() + ")"};
        } else {
            titles = new String[]{"全部", "已接单", "运输中", "待确认"};
        }

        fragments[0] = new OrderFragmentBase();
        fragments[1] = new OrderFragmentBase();
        fragments[2] = new OrderFragmentBase();
        fragments[3] = new OrderFragmentBase();

        // Each tab reuses OrderFragmentBase and differs only by this status value.
        fragments[0].setStatus(OrderFragmentBase.ORDER_STATUS_ALL);
        fragments[1].setStatus(OrderFragmentBase.ORDER_STATUS_PICKED);
        fragments[2].setStatus(OrderFragmentBase.ORDER_STATUS_HANDING);
        fragments[3].setStatus(OrderFragmentBase.ORDER_STATUS_ARRIVED_PORT);
        indicator = findView(R.id.tab_page_indicator);
        ViewPager viewPager = findView(R.id.tag_page_viewpager);
        // Titles and fragments are paired by index, so tab i shows fragments[i]. Using the child
        // fragment manager keeps the tab fragments owned by this fragment.
        PageVPAdapter adapter = new PageVPAdapter(this.getChildFragmentManager(), titles, fragments);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);

        findView(R.id.bt_title_left).setOnClickListener(this);
        findView(R.id.bt_title_right).setOnClickListener(this);
    }

    /**
     * Rewrites tabs 1 to 3 from MyApp's cached counts. It does nothing before initData has set
     * indicator, or while no counts are cached.
     */
    public void setTitles() {
        if (indicator != null && MyApp.getInstance().getOrderNumData() != null) {
            indicator.changeTabText(1, "已接单(" + MyApp.getInstance().getOrderNumData().getAllotted() + ")");
            indicator.changeTabText(2, "运输中(" + MyApp.getInstance().getOrderNumData().getUnder_way() + ")");
            indicator.changeTabText(3, "待确认(" + MyApp.getInstance().getOrderNumData().getSecond_wait_pay() + ")");
        }
    }

    /**
     * The token is computed over the params before it is added, so it covers user_id only. The
     * reply arrives in onResponseSuccess under REQUEST_ORDER_NUMS.
     */
    private void requestOrderNums() {
        BeanRequest<OrderNumData, DefaultMamahaoServerError> req;
        req = new BeanRequest<>(context, "/Order/orderCountList"
                , this, OrderNumData.class);
        req.setParam("user_id",  MyApp.getInstance().getUserIdOrEmpty());
        String sign = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", sign);
        addRequestQueue(req, REQUEST_ORDER_NUMS);
    }

    @Override
    protected void onResponseSuccess(ReqTag reqTag, Object data) {
        super.onResponseSuccess(reqTag, data);
        switch (reqTag.getReqId()) {
            case REQUEST_ORDER_NUMS://获取订单数据
                // The cast holds because this request id was created with the OrderNumData bean
                // class. Tab indices 1 to 3 must match those used in initData and setTitles.
                indicator.changeTabText(1, "已接单(" + ((OrderNumData) data).getAllotted() + ")");
                indicator.changeTabText(2, "运输中(" + ((OrderNumData) data).getUnder_way() + ")");
                indicator.changeTabText(3, "待确认(" + ((OrderNumData) data).getSecond_wait_pay() + ")");
                break;
        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
        super.onResponseFailure(tag, error, clientError);
    }

    @Override
    public void onResume() {
        super.onResume();

        // fragments is filled in initData, and this loop relies on that having run.
        if (isRefresh) {
            // Cleared before refreshing, so a single request triggers only one refresh.
            isRefresh = false;
            fragments[0].refreshDatas(true,true);
            fragments[1].refreshDatas(true,true);
            fragments[2].refreshDatas(true,true);
            fragments[3].refreshDatas(true,true);
        }
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.bt_title_left://呼叫客服
                // The cast requires the host activity to be MainActivity, whose phone field
                // supplies the number to call.
                CommonUtils.readyCall(getContext(), ((MainActivity) getActivity()).phone);
                break;
            case R.id.bt_title_right://信息
                Intent intent = new Intent(getContext(), MessageActivity.class);
                startActivity(intent);
                break;
        }
    }
}
