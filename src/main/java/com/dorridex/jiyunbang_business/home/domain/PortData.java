package com.dorridex.jiyunbang_business.home.domain;

/**
 * 港口. Filled by Gson from /Public/getPortList, so the field names are the server's keys.
 */
public class PortData {
    private String port_id;
    private String port_name;

    public String getPort_id() {
        return port_id;
    }

    public void setPort_id(String port_id) {
        this.port_id = port_id;
    }

    public String getPort_name() {
        return port_name;
    }

    public void setPort_name(String port_name) {
        this.port_name = port_name;
    }
}
