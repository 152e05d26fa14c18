/*
 * Lists the user's saved addresses of one of two kinds, picked by the "isPackgePoint" extra:
 * shipment addresses or box addresses. initView reads the flag, and initData attaches the adapter
 * and loads the list from the server. Tapping a row hands the chosen address back to the caller as
 * the result. Row buttons open the matching editor or confirm a deletion, and bt_ok opens the
 * editor for a new address. Responses are routed by request id, and any RESULT_OK from an editor
 * reloads the list.
 */
package com.dorridex.jiyunbang_business.home;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.dorridex.baselibgxh.adapter.BaseViewHolder;
import cn.dorridex.baselibgxh.adapter.CommonAdapter;
import cn.dorridex.baselibgxh.base.BaseActivity;
import cn.dorridex.baselibgxh.dialog.YesOrNoDialog;
import cn.dorridex.baselibgxh.dialog.YesOrNoDialogEntity;
import cn.dorridex.baselibgxh.network.AbstractRequest;
import cn.dorridex.baselibgxh.network.JsonElementRequest;
import cn.dorridex.baselibgxh.network.NetworkManager;
import cn.dorridex.baselibgxh.network.PureListRequest;
import cn.dorridex.baselibgxh.network.ReqTag;
import cn.dorridex.baselibgxh.network.entity.DefaultMamahaoServerError;
import cn.dorridex.baselibgxh.network.entity.MamaHaoServerError;
import cn.dorridex.baselibgxh.utils.Constant;

import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.common.MyApp;
import com.dorridex.jiyunbang_business.home.domain.AddressData;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认地址
 */
public class ConfirmAddressActivity extends BaseActivity {
    /**
     * Chooses the endpoints, the result extras, the row fields and the editor class everywhere in
     * this activity.
     */
    private boolean isPackagePoint = false;
    private ListView listview;
    private List<AddressData> addrs;
    private MyAdapter adapter;
    /**
     * Request ids that onResponseSuccess switches on to tell the list load from a deletion.
     */
    private final int REQUEST_ADDR_DATAS = 0;
    private final int REQUEST_DELETE_ADDR = 2;
    /**
     * Set when a row's delete button is pressed, read later in the dialog callback, and removed
     * from the list when deletion succeeds.
     */
    private AddressData currentDeleteAddr;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_confirm_address);
        isPackagePoint = getIntent().getBooleanExtra("isPackgePoint", false);
        initTitleBar("选择常用地址", Constant.DEFAULT_LEFT_BACK, null);
        listview = findViewById(R.id.listview);
        findViewById(R.id.bt_ok).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Created before the adapter because MyAdapter's constructor hands this same list to
        // CommonAdapter; from here on the list is only changed in place.
        addrs = new ArrayList<>();
        adapter = new MyAdapter();
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes addrs directly, since the adapter shows exactly that list.
                AddressData itemData = addrs.get(position);
                if (isPackagePoint) {
                    // Shipment mode returns the caller's own intent with four extras: siteId from
                    // the load-area id, shipment_address_id, siteName and addressDesc.
                    setResult(RESULT_OK, getIntent().putExtra("siteId", itemData.getLoadarea_id())
                            .putExtra("shipment_address_id", itemData.getShipment_address_id())
                            .putExtra("siteName", itemData.getAddress())
                            .putExtra("addressDesc", itemData.getAddress_desc()));
                    finish();
                } else {
                    // Box mode returns the box address id and the whole AddressData under "data".
                    setResult(RESULT_OK, getIntent().putExtra("id", itemData.getBox_address_id()).putExtra("data", itemData));
                    finish();
                }
            }
        });
        requestAddrDatas();
    }

    private void requestAddrDatas() {
        showProgressBar(null);
        // The flag picks the endpoint, and the reply is parsed as a list of AddressData.
        PureListRequest<AddressData, MamaHaoServerError> req = new PureListRequest<>(context, isPackagePoint ? "/User/getShipAddress" : "/User/getBoxAddress", this, AddressData.class);
        req.setParam("user_id", MyApp.getInstance().getUserIdOrEmpty());
        // Receives the parameters set so far, which is only user_id, and its result is then added
        // as the "token" parameter.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        addRequestQueue(req, REQUEST_ADDR_DATAS, new ReqTag.Builder().handleSimpleRes(true));
    }

    private void requestDeleteAddr(String address_id) {
        showProgressBar(null);
        JsonElementRequest<DefaultMamahaoServerError> req = new JsonElementRequest<>(context, isPackagePoint ? "/User/delShipAddress" : "/User/delBoxAddress", this);
        req.setParam("user_id", MyApp.getInstance().getUserIdOrEmpty());
        // The id parameter's name follows the flag: shipment_address_id or box_address_id.
        if (isPackagePoint) {
            req.setParam("shipment_address_id", address_id);
        } else {
            req.setParam("box_address_id", address_id);
        }
        addRequestQueue(req, REQUEST_DELETE_ADDR, new ReqTag.Builder().handleSimpleRes(true));
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()) {
            case REQUEST_ADDR_DATAS:
                // A null or empty response clears the rows already shown.
                setListDatas(((List<AddressData>) data));
                break;
            case REQUEST_DELETE_ADDR:
                // The row is dropped locally instead of reloading the list from the server.
                addrs.remove(currentDeleteAddr);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
        super.onResponseFailure(tag, error, clientError);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                // Request code 102; onActivityResult reloads on any RESULT_OK without checking the
                // code.
                startActivityForResult(new Intent(this, isPackagePoint ? EditPackingAddressActivity.class : EditAddressActivity.class).putExtra("isAdd", true), 102);
                break;
        }
    }

    @Override
    protected void reQueryHttp() {
        super.reQueryHttp();
        requestAddrDatas();
    }

    /**
     * Both branches clear the same list object and never replace it, because the adapter holds a
     * reference to it.
     */
    private void setListDatas(List<AddressData> datas) {
        if (datas == null || datas.size() <= 0) {
            addrs.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        addrs.clear();
        addrs.addAll(datas);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Covers both the edit (100) and add (102) launches, and any other code.
        if (resultCode == RESULT_OK) {
            requestAddrDatas();
        }
    }

    private class MyAdapter extends CommonAdapter<AddressData> {

        public MyAdapter() {
            super(ConfirmAddressActivity.this.context, addrs, R.layout.item_confirm_address_list);
        }

        @Override
        public void convert(BaseViewHolder holder, AddressData itemData, int position, ViewGroup parent) {
            // Name, phone and address come from the shipment fields or the box fields, depending
            // on the flag.
            holder.setText(R.id.tv_name, isPackagePoint ? itemData.getShipment_linkman() : itemData.getBox_linkman());
            holder.setText(R.id.tv_phone, isPackagePoint ? itemData.getShipment_linkman_phone() : itemData.getBox_linkman_phone());
            holder.setText(R.id.tv_address, isPackagePoint ? itemData.getAddress_desc() : itemData.getBox_address_desc());
            // Registering the position lets processClick receive the item for the tapped button.
            addClickListener(holder.getView(R.id.bt_edit), position);
            addClickListener(holder.getView(R.id.bt_delete), position);
        }

        @Override
        public void processClick(int viewId, AddressData itemData) {
            super.processClick(viewId, itemData);
            switch (viewId) {
                case R.id.bt_edit:
                    startActivityForResult(new Intent(ConfirmAddressActivity.this.context, isPackagePoint ? EditPackingAddressActivity.class : EditAddressActivity.class)
                                    .putExtra("id", isPackagePoint ? itemData.getShipment_address_id() : itemData.getBox_address_id())
                                    .putExtra("data", itemData)
                                    .putExtra("isAdd", true),
                            100);
                    break;
                case R.id.bt_delete:
                    // Kept in a field because the dialog answer arrives later, in its callback.
                    currentDeleteAddr = itemData;
                    new YesOrNoDialog(ConfirmAddressActivity.this.context, new YesOrNoDialogEntity("是否确认删除", getString(R.string.cancel), getString(R.string.ok)), new YesOrNoDialog.OnYesOrNoDialogClickListener() {
                        @Override
                        public void onYesOrNoDialogClick(YesOrNoDialog.YesOrNoType yesOrNoType) {
                            switch (yesOrNoType) {
                                case BtnOk:
                                    // Only the confirm button sends the deletion; cancel does
                                    // nothing and leaves currentDeleteAddr set.
                                    requestDeleteAddr(isPackagePoint ? currentDeleteAddr.getShipment_address_id() : currentDeleteAddr.getBox_address_id());
                                    break;
                            }
                        }
                    }).show();
                    break;
            }
        }
    }
}
