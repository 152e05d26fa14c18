/*
 * Holds one weight tier for a dock: an id, a dock_id of the same name and type as DockData's
 * field, a description, a price and a creation time, all as strings. A selection flag sits beside
 * them. The flag is the only boolean, defaults to false and changes only through setSel.
 */
package com.dorridex.jiyunbang_business.home.domain;

/**
 * 航运公司码头吨位
 *
 */
public class DockWeightPrice {
    private String weight_id;
    private String dock_id;
    private String weight_desc;
    /**
     * The price is kept as raw text with no parsing or range check here.
     */
    private String weight_price;
    private String create_time;
    /**
     * Mirrors DockData's isSel: false until setSel is called.
     */
    private boolean isSel;

    public String getWeight_id() {
        return weight_id;
    }

    public void setWeight_id(String weight_id) {
        this.weight_id = weight_id;
    }

    public String getDock_id() {
        return dock_id;
    }

    public void setDock_id(String dock_id) {
        this.dock_id = dock_id;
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

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public boolean isSel() {
        return isSel;
    }

    public void setSel(boolean sel) {
        this.isSel = sel;
    }
}
