/*
 * Holds one driver entry with an id, name, plate number and fleet name as strings, plus a
 * selection flag. Its accessors are named differently from the fields they read and write.
 */
package com.dorridex.jiyunbang_business.home.domain;

/**
 * 车队
 *
 */
public class DriverData {

    private String driver_id;
    private String driver_name;
    private String car_no;
    private String fleet_name;
    private boolean isSel;

    /**
     * Reads driver_id, despite the shorter accessor name.
     */
    public String getId() {
        return driver_id;
    }

    public void setId(String id) {
        this.driver_id = id;
    }

    public String getName() {
        return driver_name;
    }

    public void setName(String name) {
        this.driver_name = name;
    }

    public String getFleet() {
        return fleet_name;
    }

    public void setFleet(String fleet) {
        this.fleet_name = fleet;
    }

    /**
     * Reads and, through the setter below, writes car_no.
     */
    public String getLicence_plate() {
        return car_no;
    }

    public void setLicence_plate(String licence_plate) {
        this.car_no = licence_plate;
    }

    public boolean isSel() {
        return isSel;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }
}
