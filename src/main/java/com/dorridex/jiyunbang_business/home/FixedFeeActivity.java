/*
 * Lets the user pick one dock and one heavy-goods weight tier for a port, and returns both names
 * and ids to the caller. On start it requests both lists for the portId extra. Each response fills
 * its own grid and preselects the item whose id matches the dock_id or weight_id extra. A tap
 * moves a single isSel flag within its list, and the OK button sends the current pair back through
 * setResult. A separate state-change request is defined; its success shows a toast and closes the
 * screen.
 */
package com.dorridex.jiyunbang_business.home;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.dorridex.baselibgxh.adapter.BaseViewHolder;
import cn.dorridex.baselibgxh.adapter.CommonAdapter;
import cn.dorridex.baselibgxh.base.BaseActivity;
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
import com.dorridex.jiyunbang_business.home.domain.DockData;
import com.dorridex.jiyunbang_business.home.domain.DockWeightPrice;

import java.util.List;

/**
 * 固定费用
 */
public class FixedFeeActivity extends BaseActivity {

    /**
     * The adapters are kept so the click handlers can redraw their grid after the selection moves.
     */
    private CommonAdapter<DockData> arrival_portAdapter;
    private CommonAdapter<DockWeightPrice> heavy_goodsAdapter;
    /**
     * The current dock and weight tier. They start as empty placeholders so that clicks and the OK
     * button always have an object to read before the lists load.
     */
    private DockData selArrival_port;
    private DockWeightPrice selHeavy_goods;
    /**
     * Request ids matched in onResponseSuccess.
     */
    private final int REQUEST_DOCK_DATAS = 0;
    private final int REQUEST_WEIGHT_DATAS = 1;
    private final int REQUEST_CHANGE_STATE = 2;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_fixed_fee);
        initTitleBar("固定费用",Constant.DEFAULT_LEFT_BACK,null);
        findViewById(R.id.bt_ok).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        selHeavy_goods = new DockWeightPrice();
        selArrival_port = new DockData();
        // Both lists are requested at once and may arrive in either order, since each response
        // fills only its own grid.
        requestDockDatas();
        requestWeightDatas();
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
            		// Returns whatever is selected. With no match and no click, the values come
            		// from the empty placeholder objects made in initData.
            		setResult(Activity.RESULT_OK,getIntent()
            				.putExtra("dock_name", selArrival_port.getDock_name())
            				.putExtra("dock_id", selArrival_port.getDock_id())
            				.putExtra("weight_desc", selHeavy_goods.getWeight_desc())
            				.putExtra("weight_id", selHeavy_goods.getWeight_id()));
            		finish();
                break;
        }
    }

    /**请求码头数据*/
    private void requestDockDatas() {
        showProgressBar(null);
        PureListRequest<DockData,DefaultMamahaoServerError> req =
                new PureListRequest<>(context,"/Public/getDock",
                        this,DockData.class);
        // portId from the caller scopes the docks. The token is computed over the params set
        // before it, so it must come last.
        req.setParam("port_id",getIntentExtra("portId"));
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        addRequestQueue(req,REQUEST_DOCK_DATAS,new ReqTag.Builder().handleSimpleRes(true));
    }

    /**请求重货货权重数据*/
    private void requestWeightDatas() {
        showProgressBar(null);
        PureListRequest<DockWeightPrice,DefaultMamahaoServerError> req =
                new PureListRequest<>(context,"/Public/getDockWeightPrice",
                        this,DockWeightPrice.class);
        req.setParam("port_id",getIntentExtra("portId"));
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        addRequestQueue(req,REQUEST_WEIGHT_DATAS,new ReqTag.Builder().handleSimpleRes(true));
    }

    /**请求固定费用(修改状态)*/
	private void requestFixFee() {
        // Sends the caller's id and the user id with an apiCode. Success is handled under
        // REQUEST_CHANGE_STATE, which shows a toast and closes the screen.
        showProgressBar(null);
        JsonElementRequest<DefaultMamahaoServerError> req =
                new JsonElementRequest<>(context,"",this);
        req.setParam("apiCode","_foreignersauthing_001");
        req.setParam("id",getIntentExtra("id"));
        req.setParam("userToken",MyApp.getInstance().getUserIdOrEmpty());
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        addRequestQueue(req,REQUEST_CHANGE_STATE,new ReqTag.Builder().handleSimpleRes(true));
	}

	@Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()) {
            case REQUEST_DOCK_DATAS://码头数据
                setDockDatas((List<DockData>) data);
                break;
            case REQUEST_WEIGHT_DATAS://重货货权数据
                setDockWeightPrices((List<DockWeightPrice>) data);
                break;
            case REQUEST_CHANGE_STATE://状态修改
            	showToast("操作成功");
            	finish();
            	break;
        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
        super.onResponseFailure(tag, error, clientError);
    }

    /**显示重货货权数据*/
    private void setDockWeightPrices(final List<DockWeightPrice> datas) {
        GridView girdview_heavy_goods = (GridView) findViewById(R.id.girdview_heavy_goods);
        // A null or empty list leaves the grid without an adapter and keeps the placeholder
        // selection.
        if (datas != null && datas.size() > 0) {
            // Marks the first tier whose weight_id equals the caller's weight_id extra. The loop
            // stops at that match, so at most one tier starts selected.
            for (DockWeightPrice weight : datas) {
                if (weight.getWeight_id().equals(getIntentExtra("weight_id"))) {
                    selHeavy_goods = weight;
                    weight.setSel(true);
                    break;
                }
            }
            heavy_goodsAdapter = 
            		new CommonAdapter<DockWeightPrice>(context,datas,R.layout.item_fixed_fee) {
                @Override
                public void convert(BaseViewHolder holder, DockWeightPrice itemData,
                		int position, ViewGroup parent) {
                    TextView tv_title = holder.getView(R.id.tv_title);
                    // Each cell shows two lines. For example, desc "A" with price 50 reads "A" and
                    // then "加¥50".
                    tv_title.setText(itemData.getWeight_desc() + "\n加¥" + itemData.getWeight_price());
                    // The item's isSel flag picks the highlighted background and blue text; every
                    // other cell gets the grey style.
                    if (itemData.isSel()) {
						tv_title.setBackgroundResource(R.drawable.bg_edittext_sel);
						tv_title.setTextColor(Color.parseColor("#028BF3"));
					}else {
						tv_title.setBackgroundResource(R.drawable.bg_edittext_normal);
						tv_title.setTextColor(Color.parseColor("#999999"));
					}
                }
            };
            girdview_heavy_goods.setAdapter(heavy_goodsAdapter);
            girdview_heavy_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Clearing the old flag first keeps only one item marked. On the first click
                    // this clears the placeholder, which is not in the list.
                    selHeavy_goods.setSel(false);
                    selHeavy_goods = datas.get(position);
                    selHeavy_goods.setSel(true);
                    heavy_goodsAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**显示码头数据*/
    private void setDockDatas(final List<DockData> datas) {
        GridView girdview_arrival_port = (GridView) findViewById(R.id.girdview_arrival_port);
        if (datas != null && datas.size() > 0) {
            for (DockData dock : datas) {
                // Preselects the first dock whose dock_id equals the caller's dock_id extra, and
                // stops at that match.
                if (dock.getDock_id().equals(getIntentExtra("dock_id"))) {
                    selArrival_port = dock;
                    dock.setSel(true);
                    break;
                }
            }
            arrival_portAdapter = 
            		new CommonAdapter<DockData>(context,datas,R.layout.item_fixed_fee) {
                @Override
                public void convert(BaseViewHolder holder, DockData itemData, int position, ViewGroup parent) {
                    TextView tv_title = holder.getView(R.id.tv_title);
                    // For example, dock "B" priced 30 shows "B" and then "进港费¥30".
                    tv_title.setText(itemData.getDock_name() + "\n进港费¥" + itemData.getDock_price());
                    if (itemData.isSel()) {
    					tv_title.setBackgroundResource(R.drawable.bg_edittext_sel);
    					tv_title.setTextColor(Color.parseColor("#028BF3"));
    				}else {
    					tv_title.setBackgroundResource(R.drawable.bg_edittext_normal);
    					tv_title.setTextColor(Color.parseColor("#999999"));
    				}
                }
            };
            girdview_arrival_port.setAdapter(arrival_portAdapter);
            girdview_arrival_port.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The same single-selection swap as the weight grid: the old flag goes off,
                    // the new item goes on, and the grid redraws.
                    selArrival_port.setSel(false);
                    selArrival_port = datas.get(position);
                    selArrival_port.setSel(true);
                    arrival_portAdapter.notifyDataSetChanged();
                }
            });
        }
    }
}
