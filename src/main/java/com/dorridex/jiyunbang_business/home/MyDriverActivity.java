/*
 * Shows the current user's drivers, fetched from "/User/driverList", and lets the user pick one to
 * hand back to the caller as an id and a name. initData builds the adapter over the datas list,
 * wires the row click listener and then starts the request. onResponseSuccess adds the results to
 * datas and preselects the driver whose id matches the "id" intent extra. currentDriverData holds
 * the chosen driver and is kept in step with the sel flag that the adapter reads for row colour.
 * The OK button returns a result only once a driver is chosen.
 */
package com.dorridex.jiyunbang_business.home;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorridex.baselibgxh.adapter.BaseViewHolder;
import cn.dorridex.baselibgxh.adapter.CommonAdapter;
import cn.dorridex.baselibgxh.base.BaseActivity;
import cn.dorridex.baselibgxh.network.AbstractRequest;
import cn.dorridex.baselibgxh.network.NetworkManager;
import cn.dorridex.baselibgxh.network.PureListRequest;
import cn.dorridex.baselibgxh.network.ReqTag;
import cn.dorridex.baselibgxh.network.entity.MamaHaoServerError;
import cn.dorridex.baselibgxh.utils.Constant;

import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.common.MyApp;
import com.dorridex.jiyunbang_business.home.domain.DriverData;

import java.util.ArrayList;
import java.util.List;

public class MyDriverActivity extends BaseActivity {
    /**
     * Request id given to addRequestQueue; onResponseSuccess matches on it to route the driver
     * list response.
     */
    private final int REQUEST_DATAS =0;
    private CommonAdapter<DriverData> adapter;
    private List<DriverData> datas;
    /**
     * The chosen driver, or null before any choice; its sel flag is the one the adapter shows as
     * highlighted.
     */
    private DriverData currentDriverData;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_driver);
        initTitleBar("我的司机", Constant.DEFAULT_LEFT_BACK, null);
        findViewById(R.id.bt_ok).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        datas=new ArrayList<>();
        // The adapter is built over datas, which onResponseSuccess later fills before calling
        // notifyDataSetChanged, so the rows appear only after that call.
        adapter=new CommonAdapter<DriverData>(context,datas,R.layout.item_my_driver) {
            @Override
            public void convert(BaseViewHolder holder, DriverData itemData, int position, ViewGroup parent) {
                TextView tv_name= holder.getView(R.id.tv_name);
                TextView tv_fleet= holder.getView(R.id.tv_fleet);
                TextView tv_licence_plate= holder.getView(R.id.tv_licence_plate);
                tv_name.setText(itemData.getName());
                tv_fleet.setText(itemData.getFleet());
                tv_licence_plate.setText(itemData.getLicence_plate());
                // Both branches set the colour so that a row view which ListView reuses for
                // another item does not keep the previous item's colour.
                if(itemData.isSel()){
                    tv_name.setTextColor(getResources().getColor(R.color.title_bg));
                    tv_fleet.setTextColor(getResources().getColor(R.color.title_bg));
                    tv_licence_plate.setTextColor(getResources().getColor(R.color.title_bg));
                }else{
                    tv_name.setTextColor(getResources().getColor(R.color.C8));
                    tv_fleet.setTextColor(getResources().getColor(R.color.C8));
                    tv_licence_plate.setTextColor(getResources().getColor(R.color.C8));
                }
            }
        };
        ListView listview = (ListView) findViewById(R.id.listview);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing the old flag first keeps only one row highlighted; without it every
                // earlier pick would stay coloured.
                if(currentDriverData!=null){
                    currentDriverData.setSel(false);
                }
                currentDriverData=datas.get(position);
                currentDriverData.setSel(true);
                adapter.notifyDataSetChanged();
            }
        });

        // The request is sent after the adapter is attached, so the response handler can rely on
        // adapter being set.
        requestDatas();
    }

    private void requestDatas(){
        showProgressBar(null);
        PureListRequest<DriverData, MamaHaoServerError> req = new PureListRequest<DriverData, MamaHaoServerError>(context, "/User/driverList", this, DriverData.class);
        req.setParam("user_id", MyApp.getInstance().getUserIdOrEmpty());
        // The token is derived from the parameters set so far, so any parameter added to this
        // request has to be set before this call.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        addRequestQueue(req, REQUEST_DATAS);
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()) {
            case REQUEST_DATAS:
                List<DriverData> list= (List<DriverData>) data;
                // A null or empty list leaves the screen unchanged with nothing selected.
                if(list!=null&&list.size()>0){
                    datas.addAll(list);
                    // Preselection example: with an "id" extra of "12", the first driver whose
                    // getId() equals "12" gets marked; if no driver matches, nothing is selected.
                    String id=getIntentExtra("id");
                    if(!TextUtils.isEmpty(id)){
                        for(DriverData dd: datas){
                            if(id.equals(dd.getId())){
                                currentDriverData=dd;
                                currentDriverData.setSel(true);
                                break;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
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
                // Without a selection the screen stays open and shows a toast.
                if(currentDriverData==null){
                    showToast("请选择一个司机");
                    break;
                }
                // The result reuses the launching intent and adds the driver's "id" and "name"
                // extras to it.
                setResult(RESULT_OK,getIntent().putExtra("id",currentDriverData.getId()).putExtra("name",currentDriverData.getName()));
                finish();
                break;
        }
    }
}
