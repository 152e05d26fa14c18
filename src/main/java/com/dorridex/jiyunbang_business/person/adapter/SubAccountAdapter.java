/*
 * Binds each sub-account to one list row with its name and phone, and with edit and delete
 * buttons.
 */
package com.dorridex.jiyunbang_business.person.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.person.entity.SubAccountBean;

import java.util.List;

/**
 * Rows show user_name and phone. The edit and delete views forward taps to the owner.
 */
public class SubAccountAdapter extends BaseQuickAdapter<SubAccountBean, BaseViewHolder> {
    public SubAccountAdapter(int layoutResId, @Nullable List<SubAccountBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubAccountBean item) {
        // Edit and delete taps go to the owner's child click listener.
        helper.setText(R.id.tv_name, item.user_name)
                .setText(R.id.tv_phone, item.phone)
                .addOnClickListener(R.id.tv_edit)
                .addOnClickListener(R.id.tv_delete);
    }
}
