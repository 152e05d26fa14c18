/*
 * Serializable holder for an extra-fee record: a state and reason, three fee items each kept as a
 * description string plus a price string, an other price with its description, and an image list.
 * Every value is stored exactly as passed, with no parsing or defaults. It is built through the
 * eleven-argument constructor and changed through plain setters.
 */
package com.dorridex.jiyunbang_business.order.domain;

import java.io.Serializable;
import java.util.List;

public class ExtraFeeData implements Serializable{

    /**
     * No value is checked; any string, including null, is stored.
     */
    private String state;
    private String reason;
    private String arrival_port;
    private String arrival_port_price;
    private String heavy_goods;
    private String heavy_goods_price;
    private String suitcase;
    private String suitcase_price;
    /**
     * other_price is paired with other_desc but is declared, and passed to the constructor, before
     * it.
     */
    private String other_price;
    private String other_desc;
    /**
     * The constructor and setImgs store the caller's list reference, and getImgs returns that same
     * list, so changes on either side are shared.
     */
    private List<String> imgs;

    /**
     * Parameters follow the field order, all but the last being String. Two swapped arguments
     * still compile and land in the wrong fields, so call sites must match this order exactly.
     */
    public ExtraFeeData(String state,String reason, String arrival_port, String arrival_port_price, String heavy_goods, String heavy_goods_price, String suitcase, String suitcase_price, String other_price, String other_desc, List<String> imgs) {
        this.state=state;
        this.reason = reason;
        this.arrival_port = arrival_port;
        this.arrival_port_price = arrival_port_price;
        this.heavy_goods = heavy_goods;
        this.heavy_goods_price = heavy_goods_price;
        this.suitcase = suitcase;
        this.suitcase_price = suitcase_price;
        this.other_price = other_price;
        this.other_desc = other_desc;
        this.imgs = imgs;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Prices stay strings; callers that need numbers must parse them themselves.
     */
    public String getArrival_port() {
        return arrival_port;
    }

    public void setArrival_port(String arrival_port) {
        this.arrival_port = arrival_port;
    }

    public String getArrival_port_price() {
        return arrival_port_price;
    }

    public void setArrival_port_price(String arrival_port_price) {
        this.arrival_port_price = arrival_port_price;
    }

    public String getHeavy_goods() {
        return heavy_goods;
    }

    public void setHeavy_goods(String heavy_goods) {
        this.heavy_goods = heavy_goods;
    }

    public String getHeavy_goods_price() {
        return heavy_goods_price;
    }

    public void setHeavy_goods_price(String heavy_goods_price) {
        this.heavy_goods_price = heavy_goods_price;
    }

    public String getSuitcase() {
        return suitcase;
    }

    public void setSuitcase(String suitcase) {
        this.suitcase = suitcase;
    }

    public String getSuitcase_price() {
        return suitcase_price;
    }

    public void setSuitcase_price(String suitcase_price) {
        this.suitcase_price = suitcase_price;
    }

    public String getOther_price() {
        return other_price;
    }

    public void setOther_price(String other_price) {
        this.other_price = other_price;
    }

    public String getOther_desc() {
        return other_desc;
    }

    public void setOther_desc(String other_desc) {
        this.other_desc = other_desc;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }
}
