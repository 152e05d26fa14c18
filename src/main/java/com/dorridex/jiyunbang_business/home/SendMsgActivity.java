/*
 * Builds a short message for the driver and returns it to the caller as the "msg" extra. On start
 * it requests two lists: the user's recent messages and the weight descriptions for the port
 * passed as "portId". Each response installs a list whose taps add the tapped text to the message
 * box, comma-separated after any existing text. A text watcher shows the current length out of 60.
 * The OK button returns the text only when the box is not empty.
 */
package com.dorridex.jiyunbang_business.home;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorridex.baselibgxh.adapter.BaseViewHolder;
import cn.dorridex.baselibgxh.adapter.CommonAdapter;
import cn.dorridex.baselibgxh.base.BaseActivity;
import cn.dorridex.baselibgxh.network.AbstractRequest;
import cn.dorridex.baselibgxh.network.NetworkManager;
import cn.dorridex.baselibgxh.network.PureListRequest;
import cn.dorridex.baselibgxh.network.ReqTag;
import cn.dorridex.baselibgxh.network.entity.DefaultMamahaoServerError;
import cn.dorridex.baselibgxh.network.entity.MamaHaoServerError;
import cn.dorridex.baselibgxh.utils.Constant;

import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.common.MyApp;
import com.dorridex.jiyunbang_business.home.domain.DockWeightPrice;

import java.util.List;

public class SendMsgActivity extends BaseActivity {
    /**
     * Request ids that let onResponseSuccess route each response to its handler.
     */
    private final int REQUEST_DATAS = 0;
    private final int REQUEST_WEIGHT_DATAS = 1;
    private EditText et_msg;
    private CommonAdapter<DockWeightPrice> heavy_goodsAdapter; //货重

    @Override
    protected void initView() {
        // Sets et_msg, which the watcher in initData and both tap handlers use, so this setup must
        // happen before them.
        setContentView(R.layout.activity_send_msg);
        //初始化标题栏
        initTitleBar("给司机捎句话", Constant.DEFAULT_LEFT_BACK, null);
        et_msg = (EditText) findViewById(R.id.et_msg);
        findViewById(R.id.bt_ok).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        et_msg
                .addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Shows the character count, e.g. 12 characters gives "12/60".
                        setText(R.id.tv_tip, et_msg.getText().toString().length() + "/60");
                    }
                });
        requestRecentMsgs();
        requestWeightDatas();
    }

    private void requestRecentMsgs() {
        showProgressBar(null);
        PureListRequest<String, MamaHaoServerError> req = new PureListRequest<>(context,
                "/User/recentlyMessageList", this, String.class);
        req.setParam("user_id", MyApp.getUserIdOrEmpty());
        // The token is derived from the parameters added so far, so user_id must be set first and
        // the token is added last.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        addRequestQueue(req, REQUEST_DATAS);
    }

    private void requestWeightDatas() {
        showProgressBar(null);
        PureListRequest<DockWeightPrice, DefaultMamahaoServerError> req = new PureListRequest<>(context,
                "/Public/getDockWeightPrice", this, DockWeightPrice.class);
        // The port id comes from the launching intent and selects which weight list the server
        // returns.
        req.setParam("port_id", getIntentExtra("portId"));
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        addRequestQueue(req, REQUEST_WEIGHT_DATAS);
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()) {
            case REQUEST_DATAS:
                // A null or empty list leaves the recent-messages view without an adapter, so
                // nothing is shown or tappable.
                if (data != null && ((List<String>) data).size() > 0) {
                    final List<String> datas = (List<String>) data;
                    ListView listview = (ListView) findViewById(R.id.listview);
                    listview.setAdapter(new CommonAdapter<String>(context, datas, R.layout.item_msg) {
                        @Override
                        public void convert(BaseViewHolder holder, String itemData, int position, ViewGroup parent) {
                            holder.setText(R.id.tv_msg, itemData);
                        }
                    });
                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Appends with a comma when the box has text: "abc" plus tapped "xyz"
                            // gives "abc,xyz". An empty box takes the tapped text alone.
                            if (!TextUtils.isEmpty(et_msg.getText())) {
                                setText(R.id.et_msg, et_msg.getText().toString() + "," + datas.get(position));
                            } else {
                                setText(R.id.et_msg, datas.get(position));
                            }
                        }
                    });
                }
                break;
            case REQUEST_WEIGHT_DATAS:
                setDockWeightPrices((List<DockWeightPrice>) data);
                break;
        }
    }

    //设置货物重量
    private void setDockWeightPrices(final List<DockWeightPrice> datas) {
        GridView girdview_heavy_goods = (GridView) findViewById(R.id.girdview_heavy_goods);
        // A null or empty list leaves the grid without an adapter.
        if (datas != null && datas.size() > 0) {
            heavy_goodsAdapter = new CommonAdapter<DockWeightPrice>(context, datas, R.layout.item_fixed_fee) {
                @Override
                public void convert(BaseViewHolder holder, DockWeightPrice itemData, int position, ViewGroup parent) {
                    TextView tv_title = holder.getView(R.id.tv_title);
                    tv_title.setText(itemData.getWeight_desc());

                }
            };
            girdview_heavy_goods.setAdapter(heavy_goodsAdapter);
            girdview_heavy_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (!TextUtils.isEmpty(et_msg.getText())) {
                        // Tapped weights carry a "货重" prefix: with "abc" in the box and weight
                        // "X", the box becomes "abc,货重X".
                        setText(R.id.et_msg, et_msg.getText().toString() + "," + "货重" + datas.get(position).getWeight_desc());
                    } else {
                        setText(R.id.et_msg, "货重" + datas.get(position).getWeight_desc());
                    }
                }
            });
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
                // Reads the same box as et_msg. A blank box shows a toast and keeps the screen
                // open.
                String msg = findTextView(R.id.et_msg).getText().toString();
                if (TextUtils.isEmpty(msg)) {
                    showToast("请输入留言信息");
                } else {
                    // Returns the launching intent with "msg" added, so the caller keeps its own
                    // extras.
                    setResult(RESULT_OK, getIntent().putExtra("msg", msg));
                    finish();
                }
                break;
        }
    }
}
