/*
 * Lists the current user's drivers. The layout is set and views bound in initContentView, initView
 * builds an empty list adapter, and the list is then filled from the driverList request, sent once
 * with the user id from MyApp.
 */
package com.dorridex.jiyunbang_business.person.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorridex.baselib.activity.BaseActivity;
import com.dorridex.baselib.http.HttpRequest;
import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.common.MyApp;
import com.dorridex.jiyunbang_business.person.adapter.DriverAdapter;
import com.dorridex.jiyunbang_business.person.entity.DriverResponse;

public class DriverManageActivity extends BaseActivity {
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
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private DriverAdapter adapter;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_driver_manage);
        // initView uses recyclerView, so binding here has to happen before it runs.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        setTitle("我的司机");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; the list stays empty until the request succeeds, and stays empty if
        // it fails.
        adapter = new DriverAdapter(R.layout.item_driver, null);
        recyclerView.setAdapter(adapter);
        getData();
    }

    private void getData() {
        new HttpRequest<DriverResponse>()
                .with(this)
                .setPath("/Home/User/driverList")
                .addParam("user_id", MyApp.getUserIdOrEmpty())
                .addSuccessListener(new HttpRequest.OnNetworkSuccess<DriverResponse>() {
                    @Override
                    public void onSuccess(DriverResponse response) {
                        // Replaces the whole list with the server's items; nothing refreshes it
                        // again while the screen stays open.
                        adapter.setNewData(response.data);
                    }
                })
                .start(new DriverResponse());
    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }
}
