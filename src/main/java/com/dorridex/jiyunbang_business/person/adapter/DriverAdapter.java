/*
 * Binds each driver to one list row showing its name, fleet and plate number.
 */
package com.dorridex.jiyunbang_business.person.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.person.entity.DriverBean;

import java.util.List;

public class DriverAdapter extends BaseQuickAdapter<DriverBean, BaseViewHolder> {
    public DriverAdapter(int layoutResId, @Nullable List<DriverBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DriverBean item) {
        // One row's three texts, taken straight from the bean fields.
        helper.setText(R.id.tv_name, item.driver_name)
                .setText(R.id.tv_fleet, item.fleet_name)
                .setText(R.id.tv_licence_plate, item.car_no);
    }
}
