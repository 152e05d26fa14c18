/*
 * Shows the user's system messages. initView sets up the list with no data and loads it once
 * through getData. getData fills the adapter with the parsed messages. A tap on a row's child view
 * opens the order detail only when the message carries an order id.
 */
package com.dorridex.jiyunbang_business.person.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorridex.baselib.activity.BaseActivity;
import com.dorridex.baselib.entity.DefaultResponse;
import com.dorridex.baselib.http.HttpRequest;
import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.common.Constants;
import com.dorridex.jiyunbang_business.common.MyApp;
import com.dorridex.jiyunbang_business.order.OrderDetailActivity;
import com.dorridex.jiyunbang_business.person.adapter.SystemMessageAdapter;
import com.dorridex.jiyunbang_business.person.entity.SystemMessageBean;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's system messages. A message tied to an order opens that order's detail.
 */
public class SystemMessageActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private SystemMessageAdapter adapter;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_system_message);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        setTitle("系统消息");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; getData supplies the list.
        adapter = new SystemMessageAdapter(R.layout.item_system_message, null);
        recyclerView.setAdapter(adapter);
        // Only layout_item is registered by the adapter.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener is given the raw adapter type, so the item is cast back.
                SystemMessageBean message = (SystemMessageBean) adapter.getData().get(position);
                // Messages without an order_id ignore the tap.
                if (!TextUtils.isEmpty(message.order_id)) {
                    // The detail screen gets the order id under "id" and a fixed title under
                    // "statusname".
                    startActivity(new Intent(SystemMessageActivity.this, OrderDetailActivity.class)
                            .putExtra("id", message.order_id)
                            .putExtra("statusname", "订单详情"));
                }
            }
        });
        getData();
    }

    /**
     * data is the message array as JSON text. Unparsable data shows an empty list.
     */
    private void getData() {
        new HttpRequest<DefaultResponse>()
                .with(this)
                .setPath(Constants.REQUEST_PATH_SYSTEM_MESSAGE_LIST)
                .addParam("user_id", MyApp.getUserIdOrEmpty())
                .addSuccessListener(new HttpRequest.OnNetworkSuccess<DefaultResponse>() {
                    @Override
                    public void onSuccess(DefaultResponse response) {
                        // Parsing fills this list item by item. If item 3 fails, items 0 to 2 are
                        // still shown.
                        List<SystemMessageBean> messages = new ArrayList<>();
                        try {
                            JSONArray array = new JSONArray(response.data);
                            for (int i = 0; i < array.length(); i++) {
                                messages.add(new SystemMessageBean(array.getJSONObject(i)));
                            }
                        } catch (JSONException e) {

                        }
                        // Replaces the whole list on each load. It runs even after a parse error,
                        // so old rows are cleared.
                        adapter.setNewData(messages);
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
}
