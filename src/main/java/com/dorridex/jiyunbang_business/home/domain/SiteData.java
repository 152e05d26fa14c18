package com.dorridex.jiyunbang_business.home.domain;

/**
 * 装箱区域. Filled by Gson from /Public/getLoadArea (loadarea_*), or from /User/getShipAddress
 * (address, shipment_address_id) in the select-point mode.
 */
public class SiteData {
    private String loadarea_id;
    private String loadarea_name;
    private String address;
    private String shipment_address_id;

    public String getLoadarea_id() {
        return loadarea_id;
    }

    public String getLoadarea_name() {
        return loadarea_name;
    }

    public String getAddress() {
        return address;
    }

    public String getShipment_address_id() {
        return shipment_address_id;
    }
}
