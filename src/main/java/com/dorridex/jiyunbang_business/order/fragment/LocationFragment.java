/*
 * Shows a 2D AMap with the user's own position and a set of destination points, then frames the
 * camera around them. The caller gives the own position through setDatas and the destinations
 * through setMapLatLonData; initData reads both once to place the markers and pick the camera, so
 * they must be set before it runs. Each destination marker's title is an arrival estimate from
 * calDisAndTime, and onMarkerClick uses titles to tell the own-position marker from the
 * destination markers.
 */
package com.dorridex.jiyunbang_business.order.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dorridex.baselibgxh.utils.ArithmeticUtil;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.dorridex.jiyunbang_business.R;
import com.dorridex.jiyunbang_business.order.domain.LatLon;
import com.dorridex.jiyunbang_business.order.domain.MapLatLonData;

public class LocationFragment extends cn.dorridex.baselibgxh.base.BaseFragment implements AMap.OnMarkerClickListener {
    /**
     * Own position in degrees; both stay 0.0 unless setDatas runs before initData.
     */
    protected double lat;//纬度
    protected double lon;//经度
    protected AMap aMap;
    /**
     * May stay null; then only the own marker is drawn and the camera centres on it at zoom 12.
     */
    private MapLatLonData mapLatLonData;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return View.inflate(getActivity(), R.layout.fragment_location_map, null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //初始化地图
        aMap = ((SupportMapFragment) baseActivity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();

        // Sends every marker click on this map to onMarkerClick.
        aMap.setOnMarkerClickListener(this);// 添加点击marker监听事件

        //添加位置的图标
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setScaleControlsEnabled(false);
        // The title "now" is what onMarkerClick checks to ignore clicks on this marker.
        aMap.addMarker(new MarkerOptions().
                position(new LatLng(lat, lon)).
                title("now").
                visible(true)//可见属性
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.jxz_icon_hc)));

        //添加目的地图标
        if(mapLatLonData!=null&&mapLatLonData.getLatlons()!=null&&mapLatLonData.getLatlons().size()>0){
            for(LatLon latLon:mapLatLonData.getLatlons()){
                MarkerOptions markerOptions=new MarkerOptions().
                        position(new LatLng(latLon.getLat(),latLon.getLon())).
                        title(calDisAndTime(new LatLng(latLon.getLat(),latLon.getLon()) )).
                        visible(true)//可见属性
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ckqp_icon_nhd));
                aMap.addMarker(markerOptions);
            }

            // Only the first destination decides the camera, so other destinations can end up
            // outside the view.
            double lat1=mapLatLonData.getLatlons().get(0).getLat();
            double lon1=mapLatLonData.getLatlons().get(0).getLon();
            float dis = AMapUtils.calculateLineDistance(new LatLng(lat,lon),new LatLng(lat1,lon1));
            int nearDistance=10000;//10km位1万米
            // Each step doubles the distance limit and lowers the zoom by one, centred on the
            // midpoint of the own position and the first destination. For example, 15,000 m is not
            // under 10,000 but is under 20,000, so the zoom is 12. Past 512 × 10,000 m (5,120 km)
            // the camera centres on the own position at zoom 3 instead.
            if(dis<nearDistance){
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(ArithmeticUtil.div(lat + lat1 , 2), ArithmeticUtil.div(lon + lon1 , 2)),13));
            }else if(dis<nearDistance*2){
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(ArithmeticUtil.div(lat + lat1 , 2), ArithmeticUtil.div(lon + lon1 , 2)),12));
            }else if(dis<nearDistance*4){
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(ArithmeticUtil.div(lat + lat1 , 2), ArithmeticUtil.div(lon + lon1 , 2)),11));
            }else if(dis<nearDistance*8){
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(ArithmeticUtil.div(lat + lat1 , 2), ArithmeticUtil.div(lon + lon1 , 2)),10));
            }else if(dis<nearDistance*16){
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(ArithmeticUtil.div(lat + lat1 , 2), ArithmeticUtil.div(lon + lon1 , 2)),9));
            }else if(dis<nearDistance*32){
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(ArithmeticUtil.div(lat + lat1 , 2), ArithmeticUtil.div(lon + lon1 , 2)),8));
            }else if(dis<nearDistance*64){
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(ArithmeticUtil.div(lat + lat1 , 2), ArithmeticUtil.div(lon + lon1 , 2)),7));
            }else if(dis<nearDistance*128){
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(ArithmeticUtil.div(lat + lat1 , 2), ArithmeticUtil.div(lon + lon1 , 2)),6));
            }else if(dis<nearDistance*256){
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(ArithmeticUtil.div(lat + lat1 , 2), ArithmeticUtil.div(lon + lon1 , 2)),5));
            }else if(dis<nearDistance*512){
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(ArithmeticUtil.div(lat + lat1 , 2), ArithmeticUtil.div(lon + lon1 , 2)),4));
            }else{
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat,lon),3));
            }
        }else{
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat,lon),12));//定位到自己的位置
        }
    }

    @Override
    protected void processClick(View view) {

    }

    /**
     * Takes the straight-line metres from the own position, truncates them to int, integer-divides
     * by 1000 to get whole kilometres, and uses that count as minutes. For example, 125,400 m
     * gives 125, which is over 60, so the result is "预计2小时5分钟后到达". Exactly 60 stays on the
     * minutes-only branch.
     */
    private String calDisAndTime(LatLng latLng) {
        int distance = (int) AMapUtils.calculateLineDistance(new LatLng(lat,lon),  latLng);
        distance=distance / 1000;
        if(distance > 60){
            return "预计" + distance/60 + "小时" + distance%60 + "分钟后到达";
        }else{
            return "预计" + distance + "分钟后到达";
        }
    }

    public void setDatas(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }
    public void setMapLatLonData(MapLatLonData mapLatLonData){
        this.mapLatLonData=mapLatLonData;
    }
    //mapview 转 bitmap
    public static Bitmap convertViewToBitmap(View view){
        // Measuring with UNSPECIFIED lets the view take its natural size, and laying it out at
        // that size gives the drawing cache a frame to render.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Clicks on the own-position marker do nothing, and any other marker toggles its info
        // window. Returning true marks every marker click as handled here.
        if(!"now".equals(marker.getTitle())){
            if(marker.isInfoWindowShown()){
                marker.hideInfoWindow();
            } else {
                marker.showInfoWindow();
            }
        }
        return true;
    }
}
