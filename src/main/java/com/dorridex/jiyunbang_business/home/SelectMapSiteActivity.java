/*
 * Lets the user find a site through AMap input tips limited to one city, and returns the chosen
 * place's title, latitude and longitude. onCreate takes the province and city from the intent
 * extras, shows the city together with "area_name", and queries tips for area_name at once. After
 * that, each text edit and the search button send new queries limited to cityName. onGetInputtips
 * turns the tips that have a point into PoiItem rows and replaces the list only when at least one
 * remains. The city picker and the location callback also write cityName, which every later query
 * uses.
 */
package com.dorridex.jiyunbang_business.home;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import cn.dorridex.baselibgxh.adapter.BaseViewHolder;
import cn.dorridex.baselibgxh.adapter.CommonAdapter;
import cn.dorridex.baselibgxh.base.BaseActivity;
import cn.dorridex.baselibgxh.utils.Constant;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.bigkoo.pickerview.OptionsPickerView;
import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.common.MyApp;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SelectMapSiteActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener, Inputtips.InputtipsListener {

    private EditText etSearch;
    private ListView list;
    private CommonAdapter<PoiItem> adapter;
    private List<PoiItem> datas = new ArrayList<>();
    private OptionsPickerView cityOptionsPickerView;
    /**
     * These defaults are replaced in onCreate by the "province" and "city" extras.
     */
    private String cityName = "绍兴市";
    private String provinceName = "浙江省";
    /**
     * Used in onLocationChanged to stop location updates after the first good fix.
     */
    private AMapLocationClient mlocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_map);
        initTitleBar("选择装箱地点", Constant.DEFAULT_LEFT_BACK, null);
        etSearch = (EditText) findViewById(R.id.search);
        findViewById(R.id.bt_search).setOnClickListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit sends a new asynchronous query with the full text, and each response
                // replaces the list, so the response that arrives last decides what is shown.
                InputtipsQuery inputquery = new InputtipsQuery(etSearch.getText().toString(), cityName);
                // City limiting keeps the results inside cityName.
                inputquery.setCityLimit(true);
                Inputtips inputTips = new Inputtips(SelectMapSiteActivity.this, inputquery);
                inputTips.setInputtipsListener(SelectMapSiteActivity.this);
                inputTips.requestInputtipsAsyn();
            }
        });
        adapter = new CommonAdapter<PoiItem>(context, datas, R.layout.select_map_site_item) {
            @Override
            public void convert(BaseViewHolder holder, PoiItem itemData, int position, ViewGroup parent) {
                holder.setText(R.id.tv_site_name, itemData.getTitle());
                holder.setText(R.id.tv_address, itemData.getSnippet());
            }
        };
        list = (ListView) findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The extras come from the PoiItem at the tapped position; every row has a point
                // because onGetInputtips skips tips without one.
                setResult(RESULT_OK, getIntent().putExtra("address", datas.get(position).getTitle()).putExtra("lat",
                        datas.get(position).getLatLonPoint().getLatitude()).putExtra("lon",
                        datas.get(position).getLatLonPoint().getLongitude()));
                finish();
            }
        });

        provinceName = getIntentExtra("province");
        cityName = getIntentExtra("city");
        findTextView(R.id.tv_port).setCompoundDrawables(null, null, null, null);
        // The city and area name are joined with no separator.
        setText(R.id.tv_port, cityName+getIntentExtra("area_name"));
        InputtipsQuery inputquery = new InputtipsQuery(getIntentExtra("area_name"), cityName);
        inputquery.setCityLimit(true);
        Inputtips inputTips = new Inputtips(this, inputquery);
        inputTips.setInputtipsListener(this);
        inputTips.requestInputtipsAsyn();


    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    private void initCityPickerViewDatas() {
        final List<String> provinces = new ArrayList<>();
        final List<List<String>> citys = new ArrayList<>();
        Gson gson = new Gson();
        // Parses the "provinces" string resource, shaped like {provinces:[{provinceName,
        // citys:[{citysName}]}]}, into the inner classes below.
        ProvinceBeans pbs = gson.fromJson(getString(R.string.provinces), ProvinceBeans.class);
        for (CityBeans cb : pbs.provinces) {
            provinces.add(cb.provinceName);
            List<String> cityDatas = new ArrayList<String>();
            for (CityData cd : cb.citys) {
                cityDatas.add(cd.citysName);
            }
            // citys.get(i) holds the cities of provinces.get(i), so the picker's two indices map
            // straight back to a province and a city.
            citys.add(cityDatas);
        }
        cityOptionsPickerView = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                provinceName = provinces.get(options1);
                cityName = citys.get(options1).get(options2);
                setText(R.id.tv_port, cityName);
            }
        }).build();
        cityOptionsPickerView.setPicker(provinces, citys);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_port:
                cityOptionsPickerView.show();
                break;
            case R.id.bt_search:
                if (TextUtils.isEmpty(cityName)) {
                    showToast("请先选择城市");
                    break;
                }
                if (TextUtils.isEmpty(etSearch.getText())) {
                    showToast("请输入搜索内容");
                    break;
                }
                InputtipsQuery inputquery = new InputtipsQuery(etSearch.getText().toString(), cityName);
                inputquery.setCityLimit(true);
                Inputtips inputTips = new Inputtips(this, inputquery);
                inputTips.setInputtipsListener(this);
                inputTips.requestInputtipsAsyn();
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only a fix with error code 0 is used: it is stored in MyApp and becomes cityName, and
        // location is then stopped, so only the first good fix is applied.
        if (aMapLocation != null) {
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == 0) {
                MyApp.getInstance().setaMapLocation(aMapLocation);
                cityName = aMapLocation.getCity();
                setText(R.id.tv_port, cityName);
                mlocationClient.stopLocation();
            }
        }
    }

    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {
        List<PoiItem> inputDatas = new ArrayList<>();
        for (Tip tip : list) {
            // A keyword or category tip has no point to hand back, so it is not listed.
            if (tip.getPoint() == null) {
                continue;
            }
            PoiItem item = new PoiItem(tip.getPoiID(), tip.getPoint(), tip.getName(), tip.getAddress());
            item.setProvinceName(tip.getDistrict());
            inputDatas.add(item);
        }
        // inputDatas is never null here; an empty result keeps the previous rows and shows a
        // toast.
        if (inputDatas != null && inputDatas.size() > 0) {
            datas.clear();
            datas.addAll(inputDatas);
            adapter.notifyDataSetChanged();
        } else {
            showToast("没有搜索到数据");
        }
    }

    /**
     * Gson targets for the provinces JSON; the field names must match its keys exactly.
     */
    public class ProvinceBeans {
        public List<CityBeans> provinces;
    }

    public class CityBeans {
        public String provinceName;
        public List<CityData> citys;
    }

    public class CityData {
        public String citysName;
    }
}
