/*
 * One logistics entry with its time, title and coordinates held as strings. It also carries
 * display-only fields (state, nextstate, pos) that WuliuActivity.initData fills before the list is
 * shown. Latitude and longitude are parsed on each read, with fixed fallbacks.
 */
package com.dorridex.jiyunbang_business.order.domain;

import java.io.Serializable;

public class WuliuData implements Serializable{
    private String create_time;
    private String logistics_title;
    private String lat;
    private String lon;
    private String state;//状态 为"1"时显示高亮颜色，否则为灰色
    private String nextstate;//下一个点的状态
    private int pos;//1为第一个，2为最后一个，其余为中间的

    /**
     * Reads create_time; getContent likewise reads logistics_title.
     */
    public String getTime() {
        return create_time;
    }

    public void setTime(String time) {
        this.create_time = time;
    }

    public String getContent() {
        return logistics_title;
    }

    public void setContent(String content) {
        this.logistics_title = content;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * pos is an int, so an entry never given a pos keeps 0, which WuliuActivity's convert treats
     * as a middle entry.
     */
    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    /**
     * Null until WuliuActivity copies the next entry's state in; the last entry is left unset.
     */
    public String getNextstate() {
        return nextstate;
    }

    public void setNextstate(String nextstate) {
        this.nextstate = nextstate;
    }

    /**
     * Falls back to 30.186293 when lat is null or unparseable. getLon falls back to 120.164661,
     * the same point as LocationActivity's default.
     */
    public double getLat() {
        double latitude=30.186293;
        try{
            latitude=Double.valueOf(lat);
        }catch(Exception e){

        }
        return latitude;
    }

    public double getLon() {
        double longitude=120.164661;
        try{
            longitude=Double.valueOf(lon);
        }catch(Exception e){

        }
        return longitude;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
