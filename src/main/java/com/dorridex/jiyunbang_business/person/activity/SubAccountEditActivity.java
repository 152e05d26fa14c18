/*
 * Adds or edits a sub-account. getBundleExtras takes the account from the extras, and initView
 * chooses the title and pre-fills both fields from it. The save tap checks the name and phone,
 * then posts them with the account id. The screen closes with RESULT_OK on success, or shows the
 * server's message on failure.
 */
package com.dorridex.jiyunbang_business.person.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorridex.baselib.activity.BaseActivity;
import com.dorridex.baselib.entity.DefaultResponse;
import com.dorridex.baselib.http.HttpRequest;
import com.dorridex.baselib.utils.PatternUtils;
import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.common.Constants;
import com.dorridex.jiyunbang_business.common.MyApp;
import com.dorridex.jiyunbang_business.person.entity.SubAccountBean;

/**
 * Adds a sub-account, or edits the one passed under "subAccount". Returns RESULT_OK once saved.
 */
public class SubAccountEditActivity extends BaseActivity {
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    /**
     * The account being edited; null when adding.
     */
    private SubAccountBean subAccount;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sub_account_edit);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        // The title and pre-fill are only right if getBundleExtras has set subAccount before this
        // runs.
        setTitle(subAccount == null ? "添加子账户" : "编辑子账户");
        if (subAccount != null) {
            etName.setText(subAccount.user_name);
            etPhone.setText(subAccount.phone);
        }
    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // No "subAccount" extra leaves this null, which means add mode.
        subAccount = extras.getParcelable("subAccount");
    }

    /**
     * An empty company_user_id tells the server to add a new account.
     */
    @OnClick(R.id.btn_save)
    public void onViewClicked() {
        // Trimming makes a name of only spaces count as empty.
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            toast("姓名不能为空");
            return;
        }
        // No request is sent when the phone fails this check.
        if (!PatternUtils.mobilePattern(this.toast, phone)) {
            return;
        }
        // When editing, the account's company_user_id is sent, so the server updates that account.
        new HttpRequest<DefaultResponse>()
                .with(this)
                .setPath(Constants.REQUEST_PATH_SUB_ACCOUNT_EDIT)
                .addParam("user_id", MyApp.getUserIdOrEmpty())
                .addParam("company_user_id", subAccount == null ? "" : subAccount.id)
                .addParam("user_name", name)
                .addParam("phone", phone)
                .addSuccessListener(new HttpRequest.OnNetworkSuccess<DefaultResponse>() {
                    @Override
                    public void onSuccess(DefaultResponse response) {
                        // RESULT_OK lets the caller know the list changed.
                        setResult(RESULT_OK);
                        finish();
                    }
                })
                .addFailListener(new HttpRequest.OnNetworkFail() {
                    @Override
                    public void onFail(String message) {
                        toast(message);
                    }
                })
                .start(new DefaultResponse());
    }
}
