/*
 * Lets the user pick a loading site or a loading area within a province and city, and hands the
 * choice back to the calling screen as its result. The "isSelPoint" intent extra sets the mode: it
 * decides which endpoint is queried and which SiteData fields are shown and returned. Province and
 * city come from a location cached on MyApp, or else from a location request whose first
 * successful fix fills them in. Until then the built-in defaults apply. Each time the area is set
 * (by location, by the two-level picker built from the provinces string resource, or by the search
 * button), requestAddrDatas runs, and its response refills the list behind the ListView.
 */
package com.dorridex.jiyunbang_business.home;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.dorridex.baselibgxh.adapter.BaseViewHolder;
import cn.dorridex.baselibgxh.adapter.CommonAdapter;
import cn.dorridex.baselibgxh.base.BaseActivity;
import cn.dorridex.baselibgxh.network.AbstractRequest;
import cn.dorridex.baselibgxh.network.PureListRequest;
import cn.dorridex.baselibgxh.network.ReqTag;
import cn.dorridex.baselibgxh.network.entity.MamaHaoServerError;
import cn.dorridex.baselibgxh.utils.Constant;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bigkoo.pickerview.OptionsPickerView;
import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.common.MyApp;
import com.dorridex.jiyunbang_business.home.domain.SiteData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SelectSiteActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {
    private CommonAdapter<SiteData> adapter;
    private ListView list;
    /**
     * Request id that onResponseSuccess matches to tell this response apart.
     */
    private final int REQUEST_DATAS = 0;

    private OptionsPickerView cityOptionsPickerView;
    /**
     * Default city and province, sent in requests and returned in the result until a location fix
     * or a picker choice replaces them.
     */
    private String cityName = "绍兴市";
    private String provinceName = "浙江省";

    /**
     * True lists shipping addresses, false lists loading areas; it drives the title, endpoint, row
     * text and returned extras.
     */
    private boolean isSelPoint = false;

    /**
     * Created only when no cached location exists, so it can stay null; onDestroy checks for that.
     */
    private AMapLocationClient mlocationClient;
    //列表数据
    private List<SiteData> datas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_site);

        isSelPoint = getIntentExtra("isSelPoint", false);
        //初始化标题栏，返回
        initTitleBar(isSelPoint ? "选择装箱地点" : "选择装箱区域", Constant.DEFAULT_LEFT_BACK, null);
        //获取定位数据
        if (MyApp.getInstance().getaMapLocation() != null) {
            // A cached location is reused as-is, so no new location request is started and the
            // list is requested at once.
            cityName = MyApp.getInstance().getaMapLocation().getCity();
            provinceName = MyApp.getInstance().getaMapLocation().getProvince();
            setText(R.id.tv_port, cityName);
            requestAddrDatas();
        } else {
            /**
             * 定位开始
             */
            mlocationClient = new AMapLocationClient(this);
            //初始化定位参数
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置定位模式为高精度模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            /**
             * 设置定位参数
             */
            mlocationClient.setLocationOption(mLocationOption);
            //启动定位
            mlocationClient.startLocation();
        }
        findViewById(R.id.tv_port).setOnClickListener(this);
        findViewById(R.id.bt_search).setOnClickListener(this);

        // Rows show the address in point mode and the loading-area name otherwise, matching the
        // "name" extra returned on tap.
        adapter = new CommonAdapter<SiteData>(context, datas, R.layout.select_site_item) {
            @Override
            public void convert(BaseViewHolder holder, SiteData itemData, int position, ViewGroup parent) {
                holder.setText(R.id.tv_site_name, isSelPoint ? itemData.getAddress() : itemData.getLoadarea_name());

            }
        };
        list = (ListView) findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The launching intent is reused as the result, so the caller gets its own extras
                // back plus "name", "id", "province" and "city". "id" is the shipment address id
                // in point mode and the loading-area id otherwise.
                setResult(RESULT_OK, getIntent()
                        .putExtra("name", isSelPoint ? datas.get(position).getAddress() : datas.get(position).getLoadarea_name())
                        .putExtra("id", isSelPoint ? datas.get(position).getShipment_address_id() : datas.get(position).getLoadarea_id())
                        .putExtra("province", provinceName)
                        .putExtra("city", cityName));
                finish();
            }
        });

        initCityPickerViewDatas();
    }

    //==bean=====================================================
    public class ProvinceBeans {
        /**
         * Gson fills these fields by name, so they must match the keys in the provinces JSON
         * resource.
         */
        public List<CityBeans> provinces;
    }

    public class CityBeans {
        public String provinceName;
        public List<CityData> citys;
    }

    public class CityData {
        public String citysName;
    }

    private void initCityPickerViewDatas() {
        //单个地区选择器
        final List<String> provinces = new ArrayList<>();
        final List<List<String>> citys = new ArrayList<>();
        // Builds two parallel lists, so index i in provinces names the province whose cities are
        // citys.get(i). For example, if provinces.get(2) is a province, then citys.get(2).get(0)
        // is its first city.
        ProvinceBeans pbs = new Gson().fromJson(getString(R.string.provinces), ProvinceBeans.class);
        for (CityBeans cb : pbs.provinces) {
            provinces.add(cb.provinceName);
            List<String> cityDatas = new ArrayList<>();
            for (CityData cd : cb.citys) {
                cityDatas.add(cd.citysName);
            }
            citys.add(cityDatas);
        }

        // options1 indexes the province and options2 the city within it. options3 is ignored
        // because setPicker supplies only two levels.
        cityOptionsPickerView = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                provinceName = provinces.get(options1);
                cityName = citys.get(options1).get(options2);
                setText(R.id.tv_port, cityName);
                requestAddrDatas();
            }
        }).build();
        cityOptionsPickerView.setPicker(provinces, citys);
    }

    /**
     * Sends the current province and city along with the user id, so the list reflects whichever
     * area was set last.
     */
    private void requestAddrDatas() {
        showProgressBar(null);
        PureListRequest<SiteData, MamaHaoServerError> req = new PureListRequest<>(context,
                isSelPoint ? "/User/getShipAddress" : "/Public/getLoadArea", this, SiteData.class);
        req.setParam("user_id", MyApp.getUserIdOrEmpty());
        req.setParam("province", provinceName);
        req.setParam("city", cityName);
        addRequestQueue(req, REQUEST_DATAS,
                new ReqTag.Builder().handleSimpleRes(true));
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()) {
            case REQUEST_DATAS:
                // Clearing and refilling the same list object keeps the adapter, which holds this
                // reference, in step. Assigning a new list to datas would leave the adapter
                // showing the old rows.
                datas.clear();
                datas.addAll((List<SiteData>) data);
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
        // Search reloads the list for the current area, while tapping the area name opens the
        // picker, which reloads on confirm.
        switch (v.getId()) {
            case R.id.bt_search:
                requestAddrDatas();
                break;
            case R.id.tv_port://选择地区
                cityOptionsPickerView.show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A client still locating, or stopped after a fix, is released with the screen.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == 0) {
                // Caches the fix app-wide, so a later visit takes the cached branch in onCreate.
                MyApp.getInstance().setaMapLocation(aMapLocation);
                provinceName = aMapLocation.getProvince();
                cityName = aMapLocation.getCity();
                setText(R.id.tv_port, cityName);
                requestAddrDatas();
                // Stops after the first good fix, so later callbacks do not overwrite the area or
                // fire more requests.
                mlocationClient.stopLocation();
            }
        }
    }
}
