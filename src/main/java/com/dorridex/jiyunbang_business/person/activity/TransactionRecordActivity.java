/*
 * Shows the logged-in user's wallet transactions as a vertical list. initView sets up the
 * RecyclerView with an empty MoneyListAdapter and then calls initData, which posts the user id to
 * the walletFlow endpoint. On success, the returned list replaces the adapter's data in one step.
 * The adapter field has to exist before the response arrives, and the order in initView ensures
 * that, because the request only starts after the adapter is attached.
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
import com.dorridex.jiyunbang_business.person.adapter.MoneyListAdapter;
import com.dorridex.jiyunbang_business.person.entity.MoneyListResponse;

public class TransactionRecordActivity extends BaseActivity {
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
    @BindView(R.id.recyclerView)
    RecyclerView       recyclerView;
    private MoneyListAdapter adapter;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_transaction_record);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        setTitle("收支明细");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Passing null starts the adapter with no rows, and the list fills only when the request
        // succeeds.
        adapter = new MoneyListAdapter(R.layout.item_money_list, null);
        recyclerView.setAdapter(adapter);
        initData();
    }

    /**
     * Runs once per initView call. The success callback swaps in response.data as a whole rather
     * than appending, so calling this again replaces rows instead of duplicating them.
     */
    private void initData() {
        new HttpRequest<MoneyListResponse>().with(this)
                .setPath("/Home/User/walletFlow")
                .addParam("user_id", MyApp.getUserIdOrEmpty())
                .addSuccessListener(new HttpRequest.OnNetworkSuccess<MoneyListResponse>() {
                    @Override
                    public void onSuccess(MoneyListResponse response) {
                        adapter.setNewData(response.data);
                    }
                })
                .start(new MoneyListResponse());
    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }
}
