/*
 * Binds system messages to list rows, showing their time and content and making each row's layout
 * clickable.
 */
package com.dorridex.jiyunbang_business.person.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.person.entity.SystemMessageBean;

import java.util.List;

public class SystemMessageAdapter extends BaseQuickAdapter<SystemMessageBean, BaseViewHolder> {
    public SystemMessageAdapter(int layoutResId, @Nullable List<SystemMessageBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemMessageBean item) {
        // addOnClickListener routes taps on layout_item to the adapter's item-child click
        // listener, which the host screen must set to react. is_read and the ids are not
        // displayed.
        helper.setText(R.id.tv_time, item.create_time)
                .setText(R.id.tv_message, item.content)
                .addOnClickListener(R.id.layout_item);
    }
}
