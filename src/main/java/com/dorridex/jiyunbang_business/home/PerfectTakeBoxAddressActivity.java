/*
 * A form for a container pick-up order that collects a port, a bill of lading number and a pick-up
 * address with contact name and phone, then returns them to the caller. The port comes from the
 * "portId"/"portName" extras, or else from the port stored in MyApp, and can be changed through a
 * picker filled on demand from "/Public/getPortList". The address fields are prefilled from
 * "/User/boxAddressInfo", or from ConfirmAddressActivity when "isGoOften" is true or the title's
 * right button is pressed. On OK, a complete address is saved through "/User/addEditBoxAddress"
 * and the returned box_address_id is kept in id. setResBack then returns the result whether the
 * save succeeded, failed or was skipped.
 */
package com.dorridex.jiyunbang_business.home;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorridex.baselibgxh.adapter.BaseViewHolder;
import cn.dorridex.baselibgxh.adapter.CommonAdapter;
import cn.dorridex.baselibgxh.base.BaseActivity;
import cn.dorridex.baselibgxh.network.AbstractRequest;
import cn.dorridex.baselibgxh.network.BeanRequest;
import cn.dorridex.baselibgxh.network.JsonElementRequest;
import cn.dorridex.baselibgxh.network.NetworkManager;
import cn.dorridex.baselibgxh.network.PureListRequest;
import cn.dorridex.baselibgxh.network.ReqTag;
import cn.dorridex.baselibgxh.network.entity.DefaultMamahaoServerError;
import cn.dorridex.baselibgxh.network.entity.MamaHaoServerError;
import cn.dorridex.baselibgxh.utils.Constant;

import com.bigkoo.pickerview.OptionsPickerView;
import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.common.MyApp;
import com.dorridex.jiyunbang_business.home.domain.AddressData;
import com.dorridex.jiyunbang_business.home.domain.PortData;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 完善拿箱单地址
 */
public class PerfectTakeBoxAddressActivity extends BaseActivity {
    private final int REQUEST_ADDRESS_DATAS=1;
    /**
     * These ids, with REQUEST_ADDRESS_DATAS, route each response in onResponseSuccess and
     * onResponseFailure.
     */
    private final int REQUEST_PORTS=2,REQUEST_SUBMIT=3;
    /**
     * ports and portTexts are parallel, with portTexts[i] being the name of ports[i], so the
     * picker's index options1 maps straight to ports.get(options1).
     */
    private List<PortData>ports;
    private List<String> portTexts;
    private OptionsPickerView pickerView;
    private TextView tv_port;
    /**
     * Null until it is set from the extras, from MyApp or from the picker; OK refuses to go on
     * while it is null.
     */
    private PortData selPort;
    /**
     * Box address id returned to the caller: set from the save response or from a chosen address,
     * and set to "" when the address fields are incomplete.
     */
    private String id;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_perfect_takebox_address);

        initTitleBar("完善拿箱单信息", Constant.DEFAULT_LEFT_BACK,"常用地址");

        tv_port=findTextView(R.id.tv_port);
        tv_port.setOnClickListener(this);
        // A port passed in the intent takes priority over the one saved in MyApp; only the port id
        // and name are filled in.
        if(!TextUtils.isEmpty(getIntentExtra("portId"))){
            selPort=new PortData();
            selPort.setPort_id(getIntentExtra("portId"));
            selPort.setPort_name(getIntentExtra("portName"));
            setText(R.id.tv_port,selPort.getPort_name());
        }else if(!TextUtils.isEmpty(MyApp.getInstance().getPort_id())){
            selPort=new PortData();
            selPort.setPort_name(MyApp.getInstance().getPort_name());
            selPort.setPort_id(MyApp.getInstance().getPort_id());
            setText(R.id.tv_port,selPort.getPort_name());
        }
        findViewById(R.id.bt_ok).setOnClickListener(this);
        EditText et_get_order_num=(EditText) findViewById(R.id.et_get_order_num);
        et_get_order_num.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    @Override
    protected void initData() {
        // With isGoOften the address chooser opens straight away under request code 100, which
        // onActivityResult handles; otherwise the address named by the "box_address_id" extra is
        // loaded.
        if(getIntentExtra("isGoOften",false)){
            startActivityForResult(new Intent(context, ConfirmAddressActivity.class),100);
        }else{
            requestAddressDatas(getIntentExtra("box_address_id"));
        }
    }

    /**
     * Called only after ports has arrived with at least one entry. A pick updates selPort, the
     * label and MyApp, so the next opening of this screen without a "portId" extra starts with
     * that port.
     */
    private void initPickDialog(){
        pickerView = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                selPort=ports.get(options1);
                tv_port.setText(selPort.getPort_name());
                MyApp.getInstance().setPort_id(selPort.getPort_id());
                MyApp.getInstance().setPort_name(selPort.getPort_name());
            }
        }).build();
        pickerView.setPicker(portTexts);
        pickerView.show();
    }


    @Override
    protected void processClick(View v) {
        switch (v.getId()){
            case R.id.bt_title_right:
                startActivityForResult(new Intent(context,ConfirmAddressActivity.class),100);
                break;
            case R.id.tv_port:
                // The first tap loads the ports, and the picker is shown from the response; later
                // taps reuse it. If the port list came back empty, pickerView stays null and each
                // tap requests the ports again.
                if(ports==null||pickerView==null){
                    requestPorts();
                }else{
                    pickerView.show();
                }
                break;
            case R.id.bt_ok:
                if(selPort==null){
                    showToast("请选择港口");
                    break;
                }
                if(TextUtils.isEmpty(findTextView(R.id.et_get_order_num).getText())){
                    showToast("请输入提单号");
                    break;
                }
                requestSaveAddress();
                break;
        }
    }

    /**
     * Reads selPort.getPort_id(), so it needs selPort to be set; every path here starts from the
     * OK button, which checks it. The "port" extra is the label text, not a field of selPort.
     */
    private void setResBack(){
        setResult(RESULT_OK,getIntent().putExtra("port",tv_port.getText()).putExtra(
                "portId",selPort.getPort_id()
        ).putExtra("order_num",findTextView(R.id.et_get_order_num).getText().toString()).putExtra("id",id));
        finish();
    }

    private void requestAddressDatas(String box_address_id){
        showProgressBar(null);
        BeanRequest<AddressData, MamaHaoServerError> req = new BeanRequest<AddressData, MamaHaoServerError>(context, "/User/boxAddressInfo", this, AddressData.class);
        req.setParam("user_id", MyApp.getInstance().getUserIdOrEmpty());
        req.setParam("box_address_id", box_address_id);
        addRequestQueue(req, REQUEST_ADDRESS_DATAS);
    }

    private void requestPorts(){
        showProgressBar(null);
        PureListRequest<PortData, MamaHaoServerError> req=new PureListRequest<PortData, MamaHaoServerError>(context,"/Public/getPortList",this,PortData.class);
        addRequestQueue(req,REQUEST_PORTS);
    }

    private void requestSaveAddress(){
        String address=findTextView(R.id.et_take_box_address).getText().toString();
        String name=findTextView(R.id.et_contact_name).getText().toString();
        String phone=findTextView(R.id.et_contact_phone).getText().toString();
        // If any address field is blank, saving is skipped: id is cleared to "" and the result
        // goes back at once with only the port and the order number.
        if(TextUtils.isEmpty(address)||TextUtils.isEmpty(name)||TextUtils.isEmpty(phone)){
            id="";
            setResBack();
            return;
        }
        showProgressBar(null);
        JsonElementRequest<DefaultMamahaoServerError> req=new JsonElementRequest<DefaultMamahaoServerError>(context,"/User/addEditBoxAddress",this);
        req.setParam("user_id",MyApp.getInstance().getUserIdOrEmpty());
        req.setParam("box_address_desc",address);
        req.setParam("box_linkman",name);
        req.setParam("box_linkman_phone",phone);
        req.setParam("userToken", MyApp.getInstance().getUserIdOrEmpty());
        // The token covers the parameters set so far and must stay the last parameter added.
        String token=NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token",token);
        addRequestQueue(req,REQUEST_SUBMIT,new ReqTag.Builder().handleSimpleRes(true));
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()){
            case REQUEST_ADDRESS_DATAS:
                // Copies the stored contact name, phone and address description into the three
                // edit fields.
                AddressData ad= (AddressData) data;
                setText(R.id.et_contact_name,ad.getBox_linkman());
                setText(R.id.et_contact_phone,ad.getBox_linkman_phone());
                setText(R.id.et_take_box_address,ad.getBox_address_desc());
                break;
            case REQUEST_PORTS:
                ports= (List<PortData>) data;
                portTexts=new ArrayList<String>();
                // A null port list leaves portTexts empty and ends in the toast below.
                if(ports!=null){
                    for(PortData pd:ports){
                        portTexts.add(pd.getPort_name());
                    }
                }
                if(ports!=null&&ports.size()>0){
                    initPickDialog();
                }else{
                    Toast.makeText(context, "没有港口数据", Toast.LENGTH_SHORT).show();
                }
                break;
            case REQUEST_SUBMIT:
                // id is replaced only when the response carries box_address_id; otherwise it keeps
                // any earlier value, such as one from a chosen address.
                if(((JsonElement) data).getAsJsonObject().has("box_address_id")){
                    id=((JsonElement)data).getAsJsonObject().get("box_address_id").getAsString();
                }
                setResBack();
                break;
        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
        super.onResponseFailure(tag, error, clientError);
        switch (tag.getReqId()) {
            // A failed save still returns the port and order number to the caller, with id left at
            // its previous value.
            case REQUEST_SUBMIT:
                setResBack();
                break;
        }
    }

    /**
     * Lists addresses in listview; tapping a row copies its contact, phone and description into
     * the form and takes its box address id.
     */
    private void setAddressAdapter(final List<AddressData>datas){
        ListView listview = (ListView) findViewById(R.id.listview);
        CommonAdapter adapter=new CommonAdapter<AddressData>(context,datas,R.layout.item_recent_address) {
            @Override
            public void convert(BaseViewHolder holder, AddressData itemData, int position, ViewGroup parent) {
                // Name and phone are joined with no separator between them.
                holder.setText(R.id.tv_name, itemData.getBox_linkman() + itemData.getBox_linkman_phone());
                holder.setText(R.id.tv_address, itemData.getBox_address_desc());
            }
        };
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AddressData ad=datas.get(position);
                // The qualified form is needed because the click method's long parameter id
                // shadows the field.
                PerfectTakeBoxAddressActivity.this.id=ad.getBox_address_id();
                setText(R.id.et_contact_name,ad.getBox_linkman());
                setText(R.id.et_contact_phone,ad.getBox_linkman_phone());
                setText(R.id.et_take_box_address,ad.getBox_address_desc());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent, such as after pressing back, does nothing; with data, the keyboard
        // is toggled whatever the result code.
        if(data!=null){
            if(resultCode==RESULT_OK){
                switch (requestCode){
                    // 100 is the request code used for both launches of ConfirmAddressActivity.
                    case 100:
                        // Expects a serializable AddressData under the "data" extra.
                        AddressData ad= (AddressData) data.getSerializableExtra("data");
                        id=ad.getBox_address_id();
                        setText(R.id.et_contact_name,ad.getBox_linkman());
                        setText(R.id.et_contact_phone,ad.getBox_linkman_phone());
                        setText(R.id.et_take_box_address,ad.getBox_address_desc());
                        break;
                }
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
