/*
 * Edits an existing packing point or adds a new one, then returns the saved point to the calling
 * screen. The user first picks an area in SelectSiteActivity, which chains straight into
 * SelectMapSiteActivity for the exact point and its coordinates. Or the user picks a saved address
 * in ConfirmAddressActivity, whose result is passed straight back. The fields siteId, province,
 * city, lon and lat are shared by the intent setup, the picker results and the submit request.
 * Submitting posts the form to /User/addEditShipAddress and, on success, returns the server's
 * shipment_address_id with the area id and address texts.
 */
package com.dorridex.jiyunbang_business.home;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.dorridex.baselibgxh.base.BaseActivity;
import cn.dorridex.baselibgxh.network.AbstractRequest;
import cn.dorridex.baselibgxh.network.JsonElementRequest;
import cn.dorridex.baselibgxh.network.NetworkManager;
import cn.dorridex.baselibgxh.network.ReqTag;
import cn.dorridex.baselibgxh.network.entity.DefaultMamahaoServerError;
import cn.dorridex.baselibgxh.network.entity.MamaHaoServerError;
import cn.dorridex.baselibgxh.utils.Constant;

import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.common.MyApp;
import com.dorridex.jiyunbang_business.home.domain.AddressData;
import com.google.gson.JsonElement;

public class EditPackingAddressActivity extends BaseActivity{

    /**
     * Activity request codes that onActivityResult dispatches on. REQUEST_SUBMIT is different: it
     * is the network request id matched in onResponseSuccess.
     */
    private final int REQUEST_CODE_MY_ADDRESS = 101;//常用地址
    private final int REQUEST_CODE_AREA = 102;//装箱区域
    private final int REQUEST_CODE_ADDRESS = 103;//地址
    private final int REQUEST_SUBMIT = 3;
    /**
     * siteId, province and city come from the area picker or from the intent on entry. city gates
     * the map picker, and siteId is sent as loadarea_id.
     */
    private String siteId;
    private String province;
    private String city;
    /**
     * Coordinates sent on submit, taken from the edited AddressData or from the map picker result.
     */
    private double lon;
    private double lat;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_edit_packing_address);
        initTitleBar("编辑装箱点",Constant.DEFAULT_LEFT_BACK,"常用地址");
        findViewById(R.id.rl_area).setOnClickListener(this);
        findViewById(R.id.rl_address).setOnClickListener(this);
        findViewById(R.id.bt_ok).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Hides the rl_check row when adding. The edit branch below also hides it, so it stays
        // visible only when neither isAdd nor id is given.
        if (getIntentExtra("isAdd",false)) {
            findViewById(R.id.rl_check).setVisibility(View.GONE);
        }
        // A non-empty id means an existing point is being edited, and the fields are prefilled
        // from the serialized AddressData. province and city are not filled here, so tapping the
        // address row shows the toast until an area is picked again.
        if (!TextUtils.isEmpty(getIntentExtra("id"))) {//编辑
            findViewById(R.id.rl_check).setVisibility(View.GONE);
            AddressData ad = (AddressData) getIntent().getSerializableExtra("data");
            setText(R.id.tv_sel_area,ad.getLoadarea_name());
            setText(R.id.tv_sel_address,ad.getAddress());
            setText(R.id.et_detail_address,ad.getAddress_desc());
            setText(R.id.et_name,ad.getShipment_linkman());
            setText(R.id.et_phone,ad.getShipment_linkman_phone());
            siteId = ad.getLoadarea_id();
            lat = ad.getLatd();
            lon = ad.getLond();
        }else if (!TextUtils.isEmpty(getIntentExtra("siteId"))) {
            siteId = getIntentExtra("siteId");
            setText(R.id.tv_sel_area,getIntentExtra("siteName"));
            province = getIntentExtra("province");
            city = getIntentExtra("city");
        }
        // isGoOften opens the saved-address list at once. Its OK result is forwarded to the caller
        // in onActivityResult, and this screen then finishes.
        if (getIntentExtra("isGoOften", false)) {
            startActivityForResult(new Intent(context, ConfirmAddressActivity.class)
                    .putExtra("isPackgePoint", true),REQUEST_CODE_MY_ADDRESS);
        }
    }

    @Override
    protected void processClick(View v) {
        String area;
        String address;
        String detail_address;
        String name;
        String phone;
        switch (v.getId()) {
            case R.id.bt_title_right:
                startActivityForResult(new Intent(context, ConfirmAddressActivity.class)
                        .putExtra("isPackgePoint", true),REQUEST_CODE_MY_ADDRESS);
                break;
            case R.id.rl_area:
                startActivityForResult(new Intent(context,SelectSiteActivity.class),REQUEST_CODE_AREA);
                break;
            case R.id.rl_address:
                // The map picker needs the province and city of the chosen area. city stays empty
                // until an area is chosen or passed in.
                if (!TextUtils.isEmpty(city)) {
                    startActivityForResult(new Intent(context,SelectMapSiteActivity.class)
                            .putExtra("province",province).putExtra("city",city)
                            .putExtra("area_name",findTextView(R.id.tv_sel_area).getText().toString())
                            .putExtra("isSelPoint",true),REQUEST_CODE_ADDRESS);
                }else {
                    showToast("请先选择装箱区域");
                }
                break;
            // Only area and address are checked. Detail, name and phone are sent exactly as typed,
            // even when empty.
            case R.id.bt_ok:
                area = findTextView(R.id.tv_sel_area).getText().toString();
                if (TextUtils.isEmpty(area)) {
                    showToast("请选择装箱区域");
                    break;
                }
                address = findTextView(R.id.tv_sel_address).getText().toString();
                if (TextUtils.isEmpty(address)) {
                    showToast("请选择装箱地点");
                    break;
                }
                detail_address = findTextView(R.id.et_detail_address).getText().toString();
                name = findTextView(R.id.et_name).getText().toString();
                phone = findTextView(R.id.et_phone).getText().toString();
                requestSaveAddress(detail_address, name, phone);
                break;
        }
    }

    /**请求 1.保存(编辑)/2.添加 装箱地点*/
    private void requestSaveAddress(String detail_address, String name, String phone) {
        showProgressBar(null);
        JsonElementRequest<DefaultMamahaoServerError> req =
                new JsonElementRequest<DefaultMamahaoServerError>(context,"/User/addEditShipAddress",this);
        // In edit mode shipment_address_id carries the id extra, so the same endpoint serves both
        // adding and editing.
        req.setParam("shipment_address_id", getIntentExtra("id"));
        req.setParam("loadarea_id",siteId);
        req.setParam("address",findTextView(R.id.tv_sel_address).getText().toString());
        req.setParam("shipment_linkman_phone",phone);
        req.setParam("shipment_linkman",name);
        req.setParam("address_desc",detail_address);
        // lon and lat are the edited address's until the map picker returns; a new point sends
        // "0.0" until then.
        req.setParam("lon",lon+"");
        req.setParam("lat",lat+"");
        req.setParam("user_id", MyApp.getInstance().getUserIdOrEmpty());
        // The token is computed over the params set so far, so every other param must be set
        // before this line.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        addRequestQueue(req,REQUEST_SUBMIT,new ReqTag.Builder().handleSimpleRes(true));
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()) {
            case REQUEST_SUBMIT:
                // Stays empty when the reply has no shipment_address_id key; for example, a reply
                // of {} passes "" back to the caller.
                String shipment_address_id = "";
                if (((JsonElement) data).getAsJsonObject().has("shipment_address_id")) {
                    shipment_address_id = ((JsonElement) data).getAsJsonObject().get("shipment_address_id").getAsString();
                }
                setResBack(shipment_address_id);
                break;
        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
        super.onResponseFailure(tag, error, clientError);
    }

    /**返回选中的数据*/
    private void setResBack(String shipment_address_id) {
        // Returns the caller's own intent with the results added. siteName here carries the picked
        // address text, not the area name.
        setResult(Activity.RESULT_OK,
                getIntent().putExtra("siteId", siteId)
                        .putExtra("shipment_address_id", shipment_address_id)
                        .putExtra("siteName",findTextView(R.id.tv_sel_address).getText().toString())
                        .putExtra("addressDesc",findTextView(R.id.et_detail_address).getText().toString()));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no data or a non-OK code, and either case leaves the form
        // unchanged.
        if (data == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_MY_ADDRESS:
                // A saved address stands in for the whole form. Its extras are forwarded
                // unchanged, and this screen finishes without submitting.
                setResult(Activity.RESULT_OK,
                        getIntent().putExtra("siteId", data.getStringExtra("siteId"))
                                .putExtra("shipment_address_id", data.getStringExtra("shipment_address_id"))
                                .putExtra("siteName", data.getStringExtra("siteName"))
                                .putExtra("addressDesc", data.getStringExtra("addressDesc")));
                finish();
                break;
            case REQUEST_CODE_AREA:
                // Picking an area resets siteId, province and city, then opens the map picker so
                // the point matches the new area. The old address text stays until a new point is
                // returned.
                siteId = data.getStringExtra("id");
                setText(R.id.tv_sel_area,data.getStringExtra("name"));
                province = data.getStringExtra("province");
                city = data.getStringExtra("city");
                startActivityForResult(new Intent(context,SelectMapSiteActivity.class)
                        .putExtra("isSelPoint",true).putExtra("province",province).putExtra("city",city)
                        .putExtra("area_name",findTextView(R.id.tv_sel_area).getText().toString()),
                        REQUEST_CODE_ADDRESS);
                break;
            case REQUEST_CODE_ADDRESS:
                // Missing lat or lon extras fall back to 0.
                lat = data.getDoubleExtra("lat", 0);
                lon = data.getDoubleExtra("lon", 0);
                setText(R.id.tv_sel_address,data.getStringExtra("address"));
                break;
        }
    }
}
