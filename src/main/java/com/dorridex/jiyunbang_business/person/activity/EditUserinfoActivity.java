/*
 * Lets the user change their nickname and avatar. initView fills the form from the user cached in
 * MyApp, so a cached user must exist when this screen opens. Picking a photo from the camera or
 * the gallery updates the preview and keeps the image in imgBase64. The title's save button sends
 * only the changed fields, and on success updateInfo fetches the profile again, stores it in
 * memory and preferences, posts EVENT_CODE_LOGIN and closes the screen.
 */
package com.dorridex.jiyunbang_business.person.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorridex.baselib.activity.BaseActivity;
import com.dorridex.baselib.entity.DefaultResponse;
import com.dorridex.baselib.entity.MessageEvent;
import com.dorridex.baselib.http.HttpRequest;
import com.dorridex.baselib.utils.EventBusUtil;
import com.dorridex.baselib.utils.ImageUtils;
import com.dorridex.baselib.utils.UserInfoSharePreference;
import com.dorridex.baselib.view.ActionSheetDialog;
import com.dorridex.baselib.view.CircleImageView;
import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.common.Constants;
import com.dorridex.jiyunbang_business.common.MyApp;
import com.dorridex.jiyunbang_business.person.login.entity.response.LoginResponse;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

public class EditUserinfoActivity extends BaseActivity {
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
    @BindView(R.id.iv_person)
    CircleImageView ivPerson;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.layout_icon)
    AutoLinearLayout layoutIcon;
    /**
     * Set only by onActivityResult from the chosen image path; while empty, save treats the avatar
     * as unchanged.
     */
    private String imgBase64;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_userinfo);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        setTitle("个人信息");
        setTitleRight("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        Glide.with(this).load(MyApp.getUserInfo().imgUrl).apply(RequestOptions.placeholderOf(R.mipmap.ic_person_default)).into(ivPerson);
        etName.setText(MyApp.getUserInfo().nickname);
    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    private void save() {
        // Trimmed, so a name made only of spaces counts as empty and leading or trailing spaces
        // are never sent.
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            toast("姓名不能为空");
        } else if (TextUtils.isEmpty(imgBase64) && name.equals(MyApp.getUserInfo().nickname)) {
            toast("无修改");
        } else {
            // Kept untyped so the optional params can be added after the base ones; user_id is
            // always sent.
            HttpRequest request = new HttpRequest<DefaultResponse>().with(this)
                    .setPath("/Home/User/setUserInfo")
                    .addParam("user_id", MyApp.getUserIdOrEmpty());
            // Each field goes only if it changed: with a new photo and the same name, only
            // company_head_img is sent along with user_id.
            if (!TextUtils.isEmpty(imgBase64))
                request.addParam("company_head_img", imgBase64);
            if (!name.equals(MyApp.getUserInfo().nickname))
                request.addParam("company_user_name", name);
            request.addSuccessListener(new HttpRequest.OnNetworkSuccess<DefaultResponse>() {
                @Override
                public void onSuccess(DefaultResponse response) {
                    // The save reply itself is not read; the fresh profile comes from updateInfo.
                    updateInfo();
                }
            }).start(new DefaultResponse());
        }
    }

    /**
     * Order matters: memory first, then the stored JSON, then event EVENT_CODE_LOGIN, then finish.
     * That way listeners reading MyApp see the new values.
     */
    private void updateInfo() {
        new HttpRequest<LoginResponse>()
                .with(this)
                .setPath("/Home/User/getUserInfo")
                .addParam("user_id", MyApp.getUserIdOrEmpty())
                .addSuccessListener(new HttpRequest.OnNetworkSuccess<LoginResponse>() {
                    @Override
                    public void onSuccess(LoginResponse response) {
                        MyApp.setUserInfo(response.userInfo);
                        // Stores the profile's raw JSON string, so the stored copy matches what
                        // was just put in memory.
                        UserInfoSharePreference.getInstance(EditUserinfoActivity.this).setUserInfo(response.userInfo.json);
                        EventBusUtil.sendEvent(new MessageEvent<>(Constants.EVENT_CODE_LOGIN));
                        finish();
                    }
                })
                .start(new LoginResponse());
    }

    @OnClick(R.id.layout_icon)
    public void onViewClicked() {
        choosePic();
    }

    /**
     * Camera and gallery both crop to a square with rotation off and return under the same request
     * code, 188, so onActivityResult handles both in one case.
     */
    private void choosePic() {
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder()
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.BLACK, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        PictureSelector.create(EditUserinfoActivity.this).openCamera(PictureMimeType.ofImage())
                                .enableCrop(true)
                                .withAspectRatio(1, 1)
                                .rotateEnabled(false)
                                .forResult(188);
                    }
                })
                .addSheetItem("相册", ActionSheetDialog.SheetItemColor.BLACK, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        PictureSelector.create(EditUserinfoActivity.this).openGallery(PictureMimeType.ofImage())
                                .enableCrop(true)
                                .rotateEnabled(false)
                                .withAspectRatio(1, 1)
                                .forResult(188);
                    }
                })
                .setCancelable(true)
                .setTitle("选择照片来源");
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick comes back with another result code and leaves the preview and
        // imgBase64 unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first selected item is used, as cropped when it was. The preview
                    // updates at once, but nothing is uploaded until save.
                    LocalMedia media = selectList.get(0);
                    String path = media.isCut() ? media.getCutPath() : media.getPath();
                    Glide.with(this).load(path).into(ivPerson);
                    // Replaces any earlier choice, so only the latest picked image is sent on
                    // save.
                    imgBase64 = ImageUtils.getImg(path);
                    break;
            }
        }
    }
}
