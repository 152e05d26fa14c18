/*
 * Serializable summary of one order, with fields and accessors named after snake_case keys. Status
 * and price are parsed on read into int and float, returning 0 when parsing fails. Port and dock
 * names turn null into an empty string, and every other getter returns the stored value unchanged.
 * Being Serializable, it can be passed whole between components.
 */
package com.dorridex.jiyunbang_business.order.domain;

import com.dorridex.jiyunbang_business.home.domain.AddressData;

import java.io.Serializable;
import java.util.List;

/**
 * Both the address ids and the shipment address list are held, with nothing checking that they
 * agree.
 */
public class OrderListData implements Serializable {

    private String port_id;
    private String order_id;
    private String order_status;
    private String order_price;
    private String port_name;
    private String dock_name;
    private String pick_no;
    private String order_type;
    private String shipment_time;
    private String cutoff_time;
    private String message;
    private String shipment_address_id;
    private String box_address_id;
    private List<AddressData> shipment_address;
    private String driver_phone;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    /**
     * Integer.valueOf failures are swallowed, so "2" gives 2 but null, "" or "2.5" give 0.
     */
    public int getOrder_status() {
        int status=0;
        try {
            status=Integer.valueOf(order_status);
        }catch (Exception e){}
        return status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    /**
     * "150.5" gives 150.5f; null or non-numeric text gives 0 because every exception is swallowed.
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
     * Only null is replaced; an empty string is returned as is, unlike the TextUtils.isEmpty
     * checks in OrderDetailData.
     */
    public String getPort_name() {
        return port_name==null?"":port_name;
    }

    public void setPort_name(String port_name) {
        this.port_name = port_name;
    }

    /**
     * Same null-to-empty rule as getPort_name, so callers can concatenate without a null check.
     */
    public String getDock_name() {
        return dock_name==null?"":dock_name;
    }

    public void setDock_name(String dock_name) {
        this.dock_name = dock_name;
    }


    public String getShipment_time() {
        return shipment_time;
    }

    public void setShipment_time(String shipment_time) {
        this.shipment_time = shipment_time;
    }

    public String getCutoff_time() {
        return cutoff_time;
    }

    public void setCutoff_time(String cutoff_time) {
        this.cutoff_time = cutoff_time;
    }

    public String getPick_no() {
        return pick_no;
    }

    public void setPick_no(String pick_no) {
        this.pick_no = pick_no;
    }

    public String getDriver_phone() {
        return driver_phone;
    }

    public void setDriver_phone(String driver_phone) {
        this.driver_phone = driver_phone;
    }

    /**
     * Returns the stored list, which may be null.
     */
    public List<AddressData> getShipment_address() {
        return shipment_address;
    }

    public void setShipment_address(List<AddressData> shipment_address) {
        this.shipment_address = shipment_address;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getBox_address_id() {
        return box_address_id;
    }

    public void setBox_address_id(String box_address_id) {
        this.box_address_id = box_address_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getShipment_address_id() {
        return shipment_address_id;
    }

    public void setShipment_address_id(String shipment_address_id) {
        this.shipment_address_id = shipment_address_id;
    }

    public String getPort_id() {
        return port_id;
    }

    public void setPort_id(String port_id) {
        this.port_id = port_id;
    }
}
