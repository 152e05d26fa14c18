/*
 * Holds one quote row: an id, box type, box spec and two prices, all set together by the
 * constructor and kept as strings. Setters can replace any field later. Nothing here parses or
 * validates the values.
 */
package com.dorridex.jiyunbang_business.home.domain;

/**
 * 报价单列表数据
 *
 */
public class PriceListDatas {
    private String id;//运费id
    private String boxType;//柜子类型
    private String boxSpec;//出货规格
    private String sendPrice;//包车运费
    private String cashPrice;//箱补

    /**
     * The argument order is id, boxType, boxSpec, sendPrice, cashPrice. All five are Strings, so
     * swapping two arguments still compiles and silently stores them in the wrong fields.
     */
    public PriceListDatas(String id, String boxType, String boxSpec, String sendPrice, String cashPrice) {
        this.id = id;
        this.boxType = boxType;
        this.boxSpec = boxSpec;
        this.sendPrice = sendPrice;
        this.cashPrice = cashPrice;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBoxType() {
        return boxType;
    }

    public void setBoxType(String boxType) {
        this.boxType = boxType;
    }

    public String getBoxSpec() {
        return boxSpec;
    }

    public void setBoxSpec(String boxSpec) {
        this.boxSpec = boxSpec;
    }

    /**
     * Returns the text as stored; callers must parse it before doing any arithmetic.
     */
    public String getSendPrice() {
        return sendPrice;
    }

    public void setSendPrice(String sendPrice) {
        this.sendPrice = sendPrice;
    }

    public String getCashPrice() {
        return cashPrice;
    }

    public void setCashPrice(String cashPrice) {
        this.cashPrice = cashPrice;
    }

}
