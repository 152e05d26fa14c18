/*
 * Form for adding or editing a box address. When the "id" extra is non-empty and "data" carries an
 * AddressData, the fields are prefilled. bt_ok checks the fields in order, then posts them to
 * /User/addEditBoxAddress along with the "id" extra. On success it finishes with RESULT_OK, which
 * makes the listing screen reload.
 */
package com.dorridex.jiyunbang_business.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.dorridex.baselibgxh.base.BaseActivity;
import cn.dorridex.baselibgxh.network.JsonElementRequest;
import cn.dorridex.baselibgxh.network.ReqTag;
import cn.dorridex.baselibgxh.network.entity.DefaultMamahaoServerError;
import cn.dorridex.baselibgxh.utils.Constant;

import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.common.MyApp;
import com.dorridex.jiyunbang_business.home.domain.AddressData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 手动输入地址
 */
public class EditAddressActivity extends BaseActivity {
    private final int REQUEST_ADD_ADDR = 0;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_edit_address);
        initTitleBar("编辑拿箱单地址", Constant.DEFAULT_LEFT_BACK, "");
        findViewById(R.id.bt_ok).setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // Prefills only when an id is present and a "data" object came with it.
        if (!TextUtils.isEmpty(getIntentExtra("id"))) {
            AddressData ad = (AddressData) getIntent().getSerializableExtra("data");
            if (ad != null) {
                EditText et_take_box_address = findViewById(R.id.et_take_box_address);
                String address = ad.getBox_address_desc();
                et_take_box_address.setText(address);
                // Puts the cursor at the end of the prefilled text; this is skipped when the
                // address is empty.
                if (!TextUtils.isEmpty(address))
                    et_take_box_address.setSelection(address.length());
                setText(R.id.et_contact_name, ad.getBox_linkman());
                setText(R.id.et_contact_phone, ad.getBox_linkman_phone());
            }
        }
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                // Checks run as address, name, phone present, then phone format; the first failure
                // shows a toast and breaks without sending a request.
                if (TextUtils.isEmpty(findTextView(R.id.et_take_box_address).getText())) {
                    showToast("请填写拿箱单地址");
                    break;
                }
                if (TextUtils.isEmpty(findTextView(R.id.et_contact_name).getText())) {
                    showToast("请填写联系人姓名");
                    break;
                }
                String phone = findTextView(R.id.et_contact_phone).getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请填写联系人电话");
                    break;
                }
                if (!isPhone(phone)) {
                    showToast("请填写合理的手机号");
                    break;
                }

                requestSetAddr();
                break;
        }
    }

    private void requestSetAddr() {
        showProgressBar(null);
        JsonElementRequest<DefaultMamahaoServerError> req = new JsonElementRequest<>(context, "/User/addEditBoxAddress", this);
        req.setParam("user_id", MyApp.getInstance().getUserIdOrEmpty());
        // Sends whatever the "id" extra holds; the add button on the listing screen passes no
        // "id".
        req.setParam("box_address_id", getIntentExtra("id"));
        req.setParam("box_address_desc", findTextView(R.id.et_take_box_address).getText().toString());
        req.setParam("box_linkman", findTextView(R.id.et_contact_name).getText().toString());
        req.setParam("box_linkman_phone", findTextView(R.id.et_contact_phone).getText().toString());
        addRequestQueue(req, REQUEST_ADD_ADDR, new ReqTag.Builder().handleSimpleRes(true));
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()) {
            case REQUEST_ADD_ADDR:
                // RESULT_OK is what makes ConfirmAddressActivity reload its list.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * 利用正则表达式判断字符串是否是手机号
     */
    private boolean isPhone(String phone) {
        // An optional leading 0, then 1, then exactly ten digits: "12345678901" and "012345678901"
        // match, while "1234567890" (ten digits) and "22345678901" do not.
        String regex = "^0?1[0-9]{10}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }
}
