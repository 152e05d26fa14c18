/*
 * Binds each wallet record to one row of the transaction list: title, time, amount and the
 * labelled box_no number.
 */
package com.dorridex.jiyunbang_business.person.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.person.entity.MoneyListBean;

import java.util.List;

public class MoneyListAdapter extends BaseQuickAdapter<MoneyListBean, BaseViewHolder> {
    public MoneyListAdapter(int layoutResId, @Nullable List<MoneyListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MoneyListBean item) {
        // The amount is shown exactly as the change_price string, since add_subtract is not read
        // here. box_no gets a fixed label prefix, so an empty box_no still shows the label.
        helper.setText(R.id.tv_title, item.title)
                .setText(R.id.tv_time, item.create_time)
                .setText(R.id.tv_money, item.change_price)
                .setText(R.id.tv_box_num, "提单号:" + item.box_no);
    }
}
