/*
 * Holds one dock entry: its id, name, a port id, a price and a creation time, all as unparsed
 * strings, plus a selection flag. isSel is the only non-string field. It starts false and changes
 * only through setSel.
 */
package com.dorridex.jiyunbang_business.home.domain;

/**
 * 航运公司码头
 *
 */
public class DockData {
    private String dock_id;
    private String dock_name;
    private String port_id;
    /**
     * The price stays as text; this class never parses or checks it.
     */
    private String dock_price;
    private String create_time;
    /**
     * Starts false, as every new instance takes the boolean default.
     */
    private boolean isSel;

    public String getDock_id() {
        return dock_id;
    }

    public void setDock_id(String dock_id) {
        this.dock_id = dock_id;
    }

    public String getPort_id() {
        return port_id;
    }

    public void setPort_id(String port_id) {
        this.port_id = port_id;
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
