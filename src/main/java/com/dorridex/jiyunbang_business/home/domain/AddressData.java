/*
 * Holds one shipment address record as plain strings and is Serializable, so Java serialization
 * can write the whole object. The constructor fills the id, address text, load-area pair,
 * description and coordinates. Province, city, both contact pairs and the box and boxman fields
 * start null and are filled only through setters. Several contact getters turn null or empty into
 * "" so callers get no null back. getLatd and getLond read the string coordinates as doubles with
 * a fixed fallback.
 */
package com.dorridex.jiyunbang_business.home.domain;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 收货人地址
 *
 */
public class AddressData implements Serializable{

    private String shipment_address_id;
    private String address;
    private String province;
    private String city;
    private String loadarea_id;
    private String loadarea_name;
    private String address_desc;
    private String shipment_linkman;
    private String shipment_linkman_phone;
    /**
     * lat and lon are kept as text exactly as set; getLatd and getLond are the numeric views of
     * them, and nothing checks the text on the way in.
     */
    private String lat;
    private String lon;
    private String box_address_id;//还柜地址id
    private String box_address_desc;//还柜地址详情
    private String box_linkman;//还柜联系人
    private String box_linkman_phone;
    private String boxman_name;//报关名称
    private String boxman_phone;//报关联系电话

    /**
     * Only seven fields are set here; the rest keep their null default until a setter runs.
     */
    public AddressData(String shipment_address_id, String address, String loadarea_id, String loadarea_name, String address_desc, String lat, String lon)
    {
        this.shipment_address_id = shipment_address_id;
        this.address = address;
        this.loadarea_id = loadarea_id;
        this.loadarea_name = loadarea_name;
        this.address_desc = address_desc;
        this.lat = lat;
        this.lon = lon;
    }

    public String getBox_address_id() {
        return box_address_id;
    }

    public void setBox_address_id(String box_address_id) {
        this.box_address_id = box_address_id;
    }

    /**
     * The getter does not hand this value back verbatim: a non-empty name comes back with a space
     * added, as getBox_linkman shows.
     */
    public void setBox_linkman(String box_linkman) {
        this.box_linkman = box_linkman;
    }

    public String getBox_linkman_phone() {
        // Null or "" yields "", otherwise the stored text unchanged; unlike the shipment phone
        // getter, no trailing space is added.
        return TextUtils.isEmpty(box_linkman_phone)?"":box_linkman_phone;
    }

    public void setBox_linkman_phone(String box_linkman_phone) {
        this.box_linkman_phone = box_linkman_phone;
    }

    public String getBox_address_desc() {
        return box_address_desc;
    }

    public void setBox_address_desc(String box_address_desc) {
        this.box_address_desc = box_address_desc;
    }

    public String getShipment_address_id() {
        return shipment_address_id;
    }

    public void setShipment_address_id(String shipment_address_id) {
        this.shipment_address_id = shipment_address_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setShipment_linkman(String shipment_linkman) {
        this.shipment_linkman = shipment_linkman;
    }

    public void setShipment_linkman_phone(String shipment_linkman_phone) {
        this.shipment_linkman_phone = shipment_linkman_phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLoadarea_id() {
        return loadarea_id;
    }

    public void setLoadarea_id(String loadarea_id) {
        this.loadarea_id = loadarea_id;
    }

    public String getLoadarea_name() {
        return loadarea_name;
    }

    public void setLoadarea_name(String loadarea_name) {
        this.loadarea_name = loadarea_name;
    }

    public String getAddress_desc() {
        return address_desc;
    }

    public void setAddress_desc(String address_desc) {
        this.address_desc = address_desc;
    }

    public String getBox_linkman() {
        // Null or "" yields "" with no space; any other value gets exactly one trailing space,
        // e.g. "Li" becomes "Li ".
        return TextUtils.isEmpty(box_linkman)?"":box_linkman+" ";
    }

    public String getShipment_linkman() {
        // Same rule as getBox_linkman: the name plus one space, or "" when unset.
        return TextUtils.isEmpty(shipment_linkman)?"":shipment_linkman+" ";
    }

    public String getShipment_linkman_phone() {
        // Unlike getBox_linkman_phone, a set phone comes back with a trailing space, e.g. "123"
        // becomes "123 ".
        return TextUtils.isEmpty(shipment_linkman_phone)?"":shipment_linkman_phone+" ";
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    /**
     * Double.valueOf throws on null and on non-numeric text. Both are caught, so the result falls
     * back to 30.186293 and this never throws.
     */
    public double getLatd() {
        double latd = 30.186293;
        try {
            // The assignment runs only when parsing succeeds, so latd keeps the default otherwise;
            // "30.5" gives 30.5, and Double.valueOf also accepts surrounding whitespace such as "
            // 30.5 ".
            latd = Double.valueOf(lat);
        }catch (Exception ex){
            //解析失败时使用默认值
        }
        return latd;
    }

    /**
     * Same fallback rule as getLatd, so a bad lon yields 120.164661.
     */
    public double getLond() {
        double lond = 120.164661;
        try {
            // Parsed the same way as lat: "120.2" gives 120.2, while null or "abc" leaves the
            // default in place.
            lond = Double.valueOf(lon);
        }catch (Exception ex){
            //解析失败时使用默认值
        }
        return lond;
    }

    public String getBoxman_name() {
        return boxman_name;
    }

    public void setBoxman_name(String boxman_name) {
        this.boxman_name = boxman_name;
    }

    public String getBoxman_phone() {
        return boxman_phone;
    }

    public void setBoxman_phone(String boxman_phone) {
        this.boxman_phone = boxman_phone;
    }
}
