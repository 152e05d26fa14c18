/*
 * Holds one loading point for a list: an id, the area text, the detail address and two flags
 * marking whether it is the first or last row. loadarea_id is not a constructor argument, so it
 * stays null until setLoadarea_id is called.
 */
package com.dorridex.jiyunbang_business.home.domain;

/**
 * 装货点数据
 *
 */
public class PackagePointData {
    private String id;
    private String packageArea;
    private String loadarea_id;//装货地
    private String detailAddress;
    private boolean isFirstOne;//是否第一行
    /**
     * Like isFirstOne, this is whatever the caller passes; nothing here keeps the two flags
     * consistent.
     */
    private boolean isLastOne;

    /**
     * The flags are taken as given, so a one-element list can pass true for both. Note that the
     * parameter detailaddress feeds the field detailAddress.
     */
    public PackagePointData(String id, String packageArea, String detailaddress, boolean isFirstOne, boolean isLastOne) {

        this.id = id;
        this.packageArea = packageArea;
        this.detailAddress = detailaddress;
        this.isFirstOne = isFirstOne;
        this.isLastOne = isLastOne;
    }

    public String getLoadarea_id() {
        return loadarea_id;
    }

    public void setLoadarea_id(String loadarea_id) {
        this.loadarea_id = loadarea_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPackageArea() {
        return packageArea;
    }

    public void setPackageArea(String packageArea) {
        this.packageArea = packageArea;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailaddress) {
        this.detailAddress = detailaddress;
    }

    public boolean isFirstOne() {
        return isFirstOne;
    }

    public void setFirstOne(boolean firstOne) {
        isFirstOne = firstOne;
    }

    public boolean isLastOne() {
        return isLastOne;
    }

    public void setLastOne(boolean lastOne) {
        this.isLastOne = lastOne;
    }
}
