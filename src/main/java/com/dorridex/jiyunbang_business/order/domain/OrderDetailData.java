/*
 * Holds one order's detail, with fields named after snake_case keys. Numeric getters parse those
 * strings and return 0 when parsing fails for any reason. Text getters for note, extra fee and
 * send fee return a fixed default when the value is null or empty. getBox_address returns only the
 * first address of its list.
 */
package com.dorridex.jiyunbang_business.order.domain;

import android.text.TextUtils;

import com.dorridex.jiyunbang_business.home.domain.AddressData;

import java.util.List;

/**
 * Unlike OrderListData this class is not Serializable. Several accessors are named apart from
 * their fields: getId reads order_id, getPickNo pick_no, getBoxType order_type, getStartTime
 * shipment_time, getEndTime cutoff_time, getGetTime box_create_time, getBoxNum box_no, getEndNum
 * close_no, getImgs other_price_img and getNote message.
 */
public class OrderDetailData {

    private String order_id;
    private String order_status;
    private String pick_no;
    private String order_type;
    private String shipment_time;
    private String cutoff_time;
    private String box_create_time;
    private String box_no;
    private String close_no;
    private String other_price_desc;
    private String other_price_total;
    private String create_time;
    private String order_no;
    private List<AddressData> box_address;
    private List<AddressData> shipment_address;
    private String weight_desc;
    private String weight_price;
    private String dock_name;
    private String dock_price;
    private String yard_name;
    private String yard_price;
    private String message;
    private String order_price;
    private List<String> other_price_img;
    /**
     * Only create_time, title and coordinates of each WuliuData can come from here; state,
     * nextstate and pos are filled by WuliuActivity.
     */
    private List<WuliuData> logistics;
    private String driver_phone;
    /**
     * Coordinates are kept as strings and parsed on each read by getDriver_lon and getDriver_lat.
     */
    private String driver_lon;
    private String driver_lat;
    private String driver_name;
    private String car_no;
    private List<String> box_img;
    private String driver_face;

    public String getId() {
        return order_id;
    }

    public void setId(String id) {
        this.order_id = id;
    }

    /**
     * Any exception from parsing is swallowed, so 0 also stands for missing or malformed status.
     * For example "3" gives 3, while null, "" or "3.0" give 0.
     */
    public int  getStatus() {
        int status=0;
        try {
            status=Integer.valueOf(order_status);
        }catch (Exception e){}
        return status;
    }

    /**
     * Takes a String though getStatus returns an int; the value is stored unchecked.
     */
    public void setStatus(String status) {
        this.order_status = status;
    }

    public String getPickNo() {
        return pick_no;
    }

    public void setPickNo(String pickNo) {
        this.pick_no = pickNo;
    }

    /**
     * Returns the whole list, unlike getBox_address, which returns only its first element.
     */
    public List<AddressData> getShipment_address() {
        return shipment_address;
    }

    public void setShipment_address(List<AddressData> shipment_address) {
        this.shipment_address = shipment_address;
    }

    public String getBoxType() {
        return order_type;
    }

    public void setBoxType(String boxType) {
        this.order_type = boxType;
    }

    public String getStartTime() {
        return shipment_time;
    }

    public void setStartTime(String startTime) {
        this.shipment_time = startTime;
    }

    public String getEndTime() {
        return cutoff_time;
    }

    public void setEndTime(String endTime) {
        this.cutoff_time = endTime;
    }

    public String getGetTime() {
        return box_create_time;
    }

    public void setGetTime(String getTime) {
        this.box_create_time = getTime;
    }

    public String getBoxNum() {
        return box_no;
    }

    public void setBoxNum(String boxNum) {
        this.box_no = boxNum;
    }

    public String getEndNum() {
        return close_no;
    }

    public void setEndNum(String endNum) {
        this.close_no = endNum;
    }

    public List<String> getImgs() {
        return other_price_img;
    }

    public void setImgs(List<String> imgs) {
        this.other_price_img = imgs;
    }

    public String getNote() {
        // Falls back to a fixed placeholder text when message is null or empty, so callers never
        // get null here.
        return TextUtils.isEmpty(message)?"暂无备注":message;
    }

    public void setNote(String note) {
        this.message = note;
    }

    /**
     * Only null or empty become "0"; any other text is returned unparsed. "abc" comes back as
     * "abc" while getExtraFeeFloat returns 0.
     */
    public String getExtraFee() {
        return TextUtils.isEmpty(other_price_total)?"0":other_price_total;
    }
    /**
     * Parses the same field as getExtraFee, so "12.5" gives 12.5f. null or non-numeric text gives
     * 0 because the exception is swallowed.
     */
    public float getExtraFeeFloat() {
        float price=0;
        try {
            price=Float.valueOf(other_price_total);
        }catch (Exception e){}
        return price;
    }

    public void setExtraFee(String extraFee) {
        this.other_price_total = extraFee;
    }

    /**
     * Reads order_price, the same field as getOrder_price; this one returns text defaulting to
     * "0", that one a parsed float.
     */
    public String getSendFee() {
        return TextUtils.isEmpty(order_price)?"0":order_price;
    }

    /**
     * Writes order_price, the same field setOrder_price writes.
     */
    public void setSendFee(String sendFee) {
        this.order_price = sendFee;
    }

    public String getOrderNo() {
        return order_no;
    }

    public void setOrderNo(String orderNo) {
        this.order_no = orderNo;
    }

    public String getOrderTime() {
        return create_time;
    }

    public void setOrderTime(String orderTime) {
        this.create_time = orderTime;
    }

    /**
     * Returns null both when the list is null and when it is empty; entries after the first are
     * ignored. The setter takes the whole list.
     */
    public AddressData getBox_address() {
        return box_address!=null&&box_address.size()>0?box_address.get(0):null;
    }

    public void setBox_address(List<AddressData> box_address) {
        this.box_address = box_address;
    }

    public String getDock_name() {
        return dock_name;
    }

    public void setDock_name(String dock_name) {
        this.dock_name = dock_name;
    }

    public String getDock_price() {
        return dock_price;
    }

    public void setDock_price(String dock_price) {
        this.dock_price = dock_price;
    }

    public String getWeight_desc() {
        return weight_desc;
    }

    public void setWeight_desc(String weight_desc) {
        this.weight_desc = weight_desc;
    }

    public String getWeight_price() {
        return weight_price;
    }

    public void setWeight_price(String weight_price) {
        this.weight_price = weight_price;
    }

    public String getYard_name() {
        return yard_name;
    }

    public void setYard_name(String yard_name) {
        this.yard_name = yard_name;
    }

    public String getYard_price() {
        return yard_price;
    }

    public void setYard_price(String yard_price) {
        this.yard_price = yard_price;
    }

    public String getOther_price_desc() {
        return other_price_desc;
    }

    public void setOther_price_desc(String other_price_desc) {
        this.other_price_desc = other_price_desc;
    }

    public List<WuliuData> getLogistics() {
        return logistics;
    }

    public void setLogistics(List<WuliuData> logistics) {
        this.logistics = logistics;
    }

    public String getDriver_phone() {
        return driver_phone;
    }

    public void setDriver_phone(String driver_phone) {
        this.driver_phone = driver_phone;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    /**
     * Any parse failure returns 0, so 0 cannot be told apart from a missing price.
     */
    public float getOrder_price() {
        float price=0;
        try {
            price=Float.valueOf(order_price);
        }catch (Exception e){}
        return price;
    }

    public void setOrder_price(String order_price) {
        this.order_price = order_price;
    }

    /**
     * Failures return 0, so a missing position reads as 0,0, unlike WuliuData, which falls back to
     * fixed coordinates.
     */
    public double getDriver_lon() {
        double lon=0;
        try{
            lon=Double.valueOf(driver_lon);
        }catch(Exception e){

        }
        return lon;
    }

    public void setDriver_lon(String driver_lon) {
        this.driver_lon = driver_lon;
    }

    /**
     * Same parsing as getDriver_lon, with 0 returned on null or malformed text.
     */
    public double getDriver_lat() {
        double lat=0;
        try{
            lat=Double.valueOf(driver_lat);
        }catch(Exception e){}
        return lat;
    }

    public void setDriver_lat(String driver_lat) {
        this.driver_lat = driver_lat;
    }

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    /**
     * Returns the stored list itself, or null if none was set.
     */
    public List<String> getBox_img() {
        return box_img;
    }

    public void setBox_img(List<String> box_img) {
        this.box_img = box_img;
    }

    public String getDriver_face() {
        return driver_face;
    }

    public void setDriver_face(String driver_face) {
        this.driver_face = driver_face;
    }

}
