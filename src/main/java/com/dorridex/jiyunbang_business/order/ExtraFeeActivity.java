/*
 * Shows an itemized breakdown of extra fees passed in the launching Intent under "data": port,
 * cargo weight and container pickup charges, each labelled with its detail and a "+¥" amount, then
 * an other-fee amount and its description. When the data carries image URLs, they fill a thumbnail
 * grid, and tapping a thumbnail shows that image in a centered popup that a tap on the image
 * closes.
 */
package com.dorridex.jiyunbang_business.order;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.dorridex.baselibgxh.adapter.BaseViewHolder;
import cn.dorridex.baselibgxh.adapter.CommonAdapter;
import cn.dorridex.baselibgxh.base.BaseActivity;
import cn.dorridex.baselibgxh.utils.CommonUtils;
import cn.dorridex.baselibgxh.utils.Constant;
import cn.dorridex.baselibgxh.utils.ImageUtils;

import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.order.domain.ExtraFeeData;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ExtraFeeActivity extends BaseActivity {

	@Override
	protected void initView() {
		setContentView(R.layout.activity_extra_fee);
		
		initTitleBar("额外费用明细", Constant.DEFAULT_LEFT_BACK, null);
	}

	@Override
	protected void initData() {
		// The launching Intent must carry an ExtraFeeData under "data", since its getters are
		// called right away with no null check.
		final ExtraFeeData extraFeeData = (ExtraFeeData) getIntent().getSerializableExtra("data");
		setText(R.id.tv_arrival_port, "进港码头("+extraFeeData.getArrival_port()+")");
		setText(R.id.tv_arrival_port_price, "+¥" + extraFeeData.getArrival_port_price());
		
		setText(R.id.tv_heavy_goods, "货重("+extraFeeData.getHeavy_goods()+")");
		setText(R.id.tv_heavy_goods_price, "+¥" + extraFeeData.getHeavy_goods_price());
		
		setText(R.id.tv_suitcase, "提箱费("+extraFeeData.getSuitcase()+")");
		setText(R.id.tv_suitcase_price, "+¥" + extraFeeData.getSuitcase_price());
		
		// Unlike the three charges above, the other-fee amount is shown without a leading "+".
		setText(R.id.tv_other_fee_price, "¥" + extraFeeData.getOther_price());
		setText(R.id.tv_other_fee_desc, extraFeeData.getOther_desc());
		
		// The grid gets an adapter and a click listener only when the image list is non-null and
		// non-empty; otherwise it stays empty and taps do nothing.
		if(extraFeeData.getImgs() != null && extraFeeData.getImgs().size() > 0){
			GridView girdview_photos = (GridView) findViewById(R.id.girdview_photos);
			CommonAdapter<String> photoAdapter = new CommonAdapter<String>(context, extraFeeData.getImgs(), R.layout.item_fee_img) {
				@Override
				public void convert(BaseViewHolder holder, String itemData, int position, ViewGroup parent) {
					holder.setImageByUrl(R.id.iv_img, itemData, ImageUtils.imgOptionsSmall);
				}
			};
			girdview_photos.setAdapter(photoAdapter);
			
			
			girdview_photos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				// Kept on the listener instance so the popup and its ImageView built on the first
				// tap are reused on every later tap.
				private PopupWindow pw;
				private ImageView iv;
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The enlarged-photo popup is created once and reused
					if (pw == null) {
						View image = View.inflate(context, R.layout.image_view, null);
						iv = (ImageView) image.findViewById(R.id.image);
						// Full width and 0.9 times element 1 of the screen size, cut to an int, so
						// 1920 gives 1728; the popup is focusable.
						pw = new PopupWindow(image, ViewGroup.LayoutParams.MATCH_PARENT, (int) (CommonUtils.getScreenSize(context)[1]*0.9), true);
						pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
							@Override
							public void onDismiss() {
							}
						});
						iv.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								pw.dismiss();
							}
						});
						// A background drawable lets the focusable popup also close on an outside
						// touch or back press on older platform versions.
						pw.setBackgroundDrawable(new BitmapDrawable());
					}
					
					// The position indexes the same list the grid adapter draws from, so the popup
					// shows the tapped thumbnail's URL.
					ImageLoader.getInstance().displayImage(extraFeeData.getImgs().get(position), iv, ImageUtils.imgOptionsSmall);
					pw.showAtLocation((View) title_bar.getParent(), Gravity.CENTER, 0, 0);
				}
			});
		}
	}

	@Override
	protected void processClick(View v) {
		
	}

}
