/*
 * Shows an order's logistics entries as a vertical timeline, each with a dot and connector lines
 * above and below. initData reads a WuliuDatas from the intent extra "data" and marks every
 * entry's state "1". It then sets pos to 1 on the first entry and 2 on the last, and copies each
 * following entry's state into nextstate. setListDatas hands the list to a CommonAdapter whose
 * convert reads pos, state and nextstate to pick visibility, icon and colours. setListDatas looks
 * up R.id.listview, so it relies on the layout set in initView.
 */
package com.dorridex.jiyunbang_business.order;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import cn.dorridex.baselibgxh.adapter.BaseViewHolder;
import cn.dorridex.baselibgxh.adapter.CommonAdapter;
import cn.dorridex.baselibgxh.base.BaseActivity;
import cn.dorridex.baselibgxh.utils.Constant;

import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.order.domain.WuliuData;
import com.dorridex.jiyunbang_business.order.domain.WuliuDatas;

import java.util.List;

public class WuliuActivity extends BaseActivity{

    @Override
    protected void initView() {
        setContentView(R.layout.activity_wuliu);
        initTitleBar("物流信息", Constant.DEFAULT_LEFT_BACK,null);
    }

    @Override
    protected void initData() {
        // The extra must be a WuliuDatas stored under key "data"; when it is absent, wuliudatas is
        // null and the next line throws.
        WuliuDatas wuliudatas= (WuliuDatas) getIntent().getSerializableExtra("data");
        List<WuliuData> datas=wuliudatas.getDatas();
        for (WuliuData data:datas){
            // Every entry is forced to "1", so convert always shows the wlxx_icon_dw dot and the
            // title_bg top colour.
            data.setState("1");
        }
        datas.get(datas.size()-1).setPos(2);
        datas.get(0).setPos(1);
        // Stops before the last entry, so its nextstate keeps whatever it had; its bottom line is
        // invisible anyway.
        for (int i=0;i<datas.size()-1;i++){
            datas.get(i).setNextstate(datas.get(i+1).getState());
        }
        setListDatas(datas);
    }

    private void setListDatas(final List<WuliuData> datas) {
        ListView listview= (ListView) findViewById(R.id.listview);
       // The adapter keeps the same list that convert's size check reads.
       listview.setAdapter( new CommonAdapter<WuliuData>(context,datas,R.layout.item_wuliu) {
            @Override
            public void convert(BaseViewHolder holder, WuliuData itemData, int position, ViewGroup parent) {
                holder.setText(R.id.tv_time,itemData.getTime());
                holder.setText(R.id.tv_content,itemData.getContent());
                View divider_top=holder.getView(R.id.divider_top);
                View divider_bottom=holder.getView(R.id.divider_bottom);
                ImageView iv_point= holder.getView(R.id.iv_point);
                // Checked before pos because a lone entry carries pos 1 and would otherwise show
                // its bottom line.
                if(datas.size()==1){
                    divider_top.setVisibility(View.INVISIBLE);
                    divider_bottom.setVisibility(View.INVISIBLE);
                }else if(itemData.getPos()==1){
                    divider_top.setVisibility(View.INVISIBLE);
                    divider_bottom.setVisibility(View.VISIBLE);
                }else if(itemData.getPos()==2){
                    divider_top.setVisibility(View.VISIBLE);
                    divider_bottom.setVisibility(View.INVISIBLE);
                }else {
                    divider_top.setVisibility(View.VISIBLE);
                    divider_bottom.setVisibility(View.VISIBLE);
                }
                // state colours the dot and the top line, while nextstate colours the bottom line.
                // The segment between entry i and i+1 thus takes the same colour on both rows.
                if("1".equals(itemData.getState())){
                    iv_point.setImageResource(R.mipmap.wlxx_icon_dw);
                    divider_top.setBackgroundColor(WuliuActivity.this.getResources().getColor(R.color.title_bg));
                }else {
                    iv_point.setImageResource(R.mipmap.wlxx_icon_h);
                    divider_top.setBackgroundColor(WuliuActivity.this.getResources().getColor(R.color.devider_line));
                }
                if("1".equals(itemData.getNextstate())){
                    divider_bottom.setBackgroundColor(WuliuActivity.this.getResources().getColor(R.color.title_bg));
                }else {
                    divider_bottom.setBackgroundColor(WuliuActivity.this.getResources().getColor(R.color.devider_line));
                }
            }
        });
    }

    /**
     * No view registers clicks here, so nothing is handled.
     */
    @Override
    protected void processClick(View v) {

    }
}
