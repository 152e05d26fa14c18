/*
 * Collects company details and a licence photo and submits them to the companyAddOrEdit endpoint.
 * getBundleExtras stores the token passed by LoginActivity or AccountReviewActivity, and commit
 * later sends it as user_id. Tapping the licence area opens a bottom dialog that starts the camera
 * or gallery with request code 188. onActivityResult then shows the chosen photo and stores its
 * string in imgBase64, which commit requires. A successful submit opens AccountReviewActivity
 * without extras and closes this screen, while a failure only shows the server message.
 */
package com.dorridex.jiyunbang_business.person.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dorridex.baselib.activity.BaseActivity;
import com.dorridex.baselib.entity.BaseResponse;
import com.dorridex.baselib.entity.DefaultResponse;
import com.dorridex.baselib.http.HttpRequest;
import com.dorridex.baselib.utils.ImageUtils;
import com.dorridex.baselib.view.CustomViewBottomDialog;
import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.person.login.entity.CheckInfo;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class ImproveInfoActivity extends BaseActivity {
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
    @BindView(R.id.et_company_name)
    EditText           etCompanyName;
    @BindView(R.id.et_company_contact)
    EditText           etCompanyContact;
    @BindView(R.id.rb_male)
    RadioButton        rbMale;
    @BindView(R.id.rb_female)
    RadioButton        rbFemale;
    @BindView(R.id.rg_sex)
    RadioGroup         rgSex;
    @BindView(R.id.et_company_contact_phone)
    EditText           etCompanyContactPhone;
    @BindView(R.id.et_company_contact_qq)
    EditText           etCompanyContactQq;
    @BindView(R.id.et_company_address)
    EditText           etCompanyAddress;
    @BindView(R.id.iv_company_licence)
    ImageView          ivCompanyLicence;
    @BindView(R.id.layout_company_licence)
    AutoRelativeLayout layoutCompanyLicence;
    @BindView(R.id.btn_commit)
    Button             btnCommit;
    /**
     * Rebuilt on every choosePic call, and the option listeners dismiss whichever dialog is
     * current.
     */
    private CustomViewBottomDialog picDialog;
    private String userToken;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_improve_info);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        setTitle("完善企业信息");
    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Defaults to an empty string when the key is absent, so user_id is then sent empty.
        userToken = extras.getString("userToken","");
    }

    @OnClick({R.id.btn_commit, R.id.layout_company_licence})
    public void onViewClicked(View view) {
        // One handler serves both views and dispatches on the clicked id.
        switch (view.getId()) {
            case R.id.btn_commit:
                commit();
                break;
            case R.id.layout_company_licence:
                choosePic();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure: company name, then contact, then the
     * licence image. Phone, QQ and address are trimmed but not checked, so they may be sent empty.
     */
    private void commit() {

        // Filled only after all checks pass, so an early return discards it.
        CheckInfo checkInfo = new CheckInfo();
        String companyName = etCompanyName.getText().toString().trim();
        // Because of trim, a name made only of spaces counts as empty.
        if(TextUtils.isEmpty(companyName)){
            toast("企业全称不能为空");
            return;
        }

        String companyContact = etCompanyContact.getText().toString().trim();
        if(TextUtils.isEmpty(companyContact)){
            toast("企业联系人不能为空");
            return;
        }

        // imgBase64 changes only after a photo is picked, so the form cannot be submitted until a
        // licence image is chosen.
        if(TextUtils.isEmpty(imgBase64)){
            toast("请提供企业营业执照");
            return;
        }

        checkInfo.companyName = companyName;
        checkInfo.companyContact = companyContact;
        // Sex is "1" only when rbMale is checked. Female or no choice both give "0".
        checkInfo.linkman_sex = rbMale.isChecked()?"1":"0";
        checkInfo.phone = etCompanyContactPhone.getText().toString().trim();
        checkInfo.qq = etCompanyContactQq.getText().toString().trim();
        checkInfo.address = etCompanyAddress.getText().toString().trim();
        checkInfo.imgBase64 = imgBase64;
        // user_id carries the token received in the extras and is added after the CheckInfo
        // params.
        new HttpRequest<BaseResponse>()
                .with(this)
                .setPath("/Home/Public/companyAddOrEdit")
                .addParams(checkInfo.toParams())
                .addParam("user_id",userToken)
                .addSuccessListener(new HttpRequest.OnNetworkSuccess() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // AccountReviewActivity opens with no extras, so it does not switch to its
                        // failure panel. finish then removes this form.
                        startActivity(AccountReviewActivity.class);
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

    /**
     * Inflates a fresh sheet each time. Camera and gallery both use request code 188, so
     * onActivityResult handles them alike. Each option dismisses the dialog before launching the
     * picker.
     */
    private void choosePic() {

        View view = getLayoutInflater().inflate(R.layout.dialog_take_photo_with_sample, null);
        ((ImageView) view.findViewById(R.id.iv_sample)).setImageResource(R.color.actionsheet_blue);
        view.findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // picDialog is assigned below before show is called, so it is set by the time any
                // option can be tapped.
                picDialog.dismiss();
                PictureSelector.create(ImproveInfoActivity.this)
                        .openCamera(PictureMimeType.ofImage())
                        .forResult(188);
            }
        });
        view.findViewById(R.id.tv_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picDialog.dismiss();
                PictureSelector.create(ImproveInfoActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .forResult(188);
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picDialog.dismiss();
            }
        });
        picDialog = new CustomViewBottomDialog(this).setView(view).builder();
        picDialog.show();
    }

    /**
     * Starts empty, which commit treats as no licence chosen.
     */
    private String imgBase64 = "";
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code leaves imgBase64 unchanged, so an earlier image
        // is kept.
        if (resultCode == RESULT_OK && requestCode == 188) {
            // Only the first selected item is used. Glide shows it in the preview, and
            // ImageUtils.getImg turns the same path into the string sent with the form.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            Glide.with(this)
                    .load(selectList.get(0).getPath())
                    .into(ivCompanyLicence);
            // A later pick overwrites the earlier image string.
            imgBase64 = ImageUtils.getImg(selectList.get(0).getPath());
        }
    }
}
