/*
 * Hosts a LocationFragment map screen: reads lat, lon and a MapLatLonData from the launching
 * Intent, hands them to a new fragment and adds it to fragment_container. Both the title back
 * button and the look-time button close the screen.
 */
package com.dorridex.jiyunbang_business.order;

import android.view.View;

import cn.dorridex.baselibgxh.base.BaseActivity;

import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.order.domain.MapLatLonData;
import com.dorridex.jiyunbang_business.order.fragment.LocationFragment;

public class LocationActivity extends BaseActivity {

	@Override
	protected void initView() {
		setContentView(R.layout.activity_location);
		
		// The activity itself is the listener, so these clicks route to processClick.
		findViewById(R.id.bt_title_left).setOnClickListener(this);
		findViewById(R.id.bt_look_time).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		LocationFragment mapFragment = new LocationFragment();
		// Missing lat or lon extras fall back to the fixed pair 30.186293, 120.164661.
		mapFragment.setDatas(getIntent().getDoubleExtra("lat", 30.186293), getIntent().getDoubleExtra("lon", 120.164661));
		mapFragment.setMapLatLonData((MapLatLonData) getIntent().getSerializableExtra("mapLatLonData"));
		
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mapFragment).commit();
	}

	@Override
	protected void processClick(View v) {
		switch (v.getId()) {
			case R.id.bt_title_left:
				finish();
				break;
			case R.id.bt_look_time:
				finish();
				break;
		}
	}

	
}
