/*
 * Holds one driver's id, name, fleet and car number, filled from a JSON object or left null by the
 * empty constructor.
 */
package com.dorridex.jiyunbang_business.person.entity;

import org.json.JSONObject;

public class DriverBean {
    public String driver_id;
    public String driver_name;
    public String fleet_name;
    public String car_no;


    public DriverBean() {
    }

    /**
     * optString never returns null, so every field is non-null after this constructor.
     */
    public DriverBean(JSONObject json) {
        this.driver_id = json.optString("driver_id");
        this.driver_name = json.optString("driver_name");
        this.fleet_name = json.optString("fleet_name");
        this.car_no = json.optString("car_no");
    }
}
