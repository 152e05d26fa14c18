/*
 * Manages the company's sub-accounts in a list. The list is reloaded from companyUser on every
 * resume, so it also catches up after SubAccountEditActivity returns from adding or editing. Each
 * row's edit button passes its SubAccountBean to SubAccountEditActivity. Its delete button asks
 * for confirmation, then calls delUser with the row's id and removes that row locally on success.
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
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorridex.baselib.activity.BaseActivity;
import com.dorridex.baselib.entity.DefaultResponse;
import com.dorridex.baselib.http.HttpRequest;
import com.dorridex.baselib.view.IosAlertDialog;
import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.common.MyApp;
import com.dorridex.jiyunbang_business.person.adapter.SubAccountAdapter;
import com.dorridex.jiyunbang_business.person.entity.SubAccountBean;
import com.dorridex.jiyunbang_business.person.entity.SubAccountResponse;

public class SubAccountManageActivity extends BaseActivity {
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
    /**
     * Typed field used for lookups by position; the click listener gets its own untyped adapter
     * parameter, hence the cast there.
     */
    private SubAccountAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sub_account_manage);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        setTitle("子账号管理");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; getData, called from onResume, fills it.
        adapter = new SubAccountAdapter(R.layout.item_sub_account, null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.tv_edit:
                        Bundle bundle = new Bundle();
                        // Sent as a Parcelable under "subAccount"; the add button opens the same
                        // screen without it.
                        bundle.putParcelable("subAccount", (SubAccountBean) adapter.getData().get(position));
                        startActivityForResult(SubAccountEditActivity.class, bundle, 0x123);
                        break;
                    case R.id.tv_delete:
                        new IosAlertDialog(SubAccountManageActivity.this).builder()
                                .setTitle("确定删除吗?")
                                .setMsg("删除后，该子账号无法登录APP")
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                })
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Runs only after the user confirms; the cancel listener
                                        // does nothing here.
                                        removeSubAccount(position);
                                    }
                                })
                                .show();
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on first display, since onResume follows creation, which is why initView does
        // not load the list itself.
        getData();
    }

    /**
     * The sub-account id is read from the adapter at the given position when the request is built,
     * and on success the row at that same position is removed locally without reloading.
     */
    private void removeSubAccount(final int position) {
        new HttpRequest<DefaultResponse>()
                .with(this)
                .setPath("/Home/User/delUser")
                .addParam("user_id", MyApp.getUserIdOrEmpty())
                .addParam("company_user_id", adapter.getData().get(position).id)
                .addSuccessListener(new HttpRequest.OnNetworkSuccess<DefaultResponse>() {
                    @Override
                    public void onSuccess(DefaultResponse response) {
                        adapter.remove(position);
                    }
                })
                .start(new DefaultResponse());
    }

    private void getData() {
        new HttpRequest<SubAccountResponse>()
                .with(this)
                .setPath("/Home/User/companyUser")
                .addParam("user_id", MyApp.getUserIdOrEmpty())
                .addSuccessListener(new HttpRequest.OnNetworkSuccess<SubAccountResponse>() {
                    @Override
                    public void onSuccess(SubAccountResponse response) {
                        // Replaces the whole list; if the request fails, the previous rows stay.
                        adapter.setNewData(response.data);
                    }
                })
                .start(new SubAccountResponse());
    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @OnClick(R.id.layout_add)
    public void onViewClicked() {
        // Opens the editor with no bundle, for a new sub-account.
        startActivityForResult(SubAccountEditActivity.class, 0x123);
    }
}
