/*
 * Holds one quick quote for a load area and destination pair, with ids and a creation time as
 * strings. Three groups of per-container prices each use the shared CashList type. The outer
 * object only stores and returns those CashList references. Each CashList holds one string for
 * each of five container categories. Nothing here parses, totals or cross-checks the three groups.
 */
package com.dorridex.jiyunbang_business.home.domain;

/**
 * 快速报价运费+箱补
 *
 */
public class QuickOrderList {
    private String port_price_id;//港口价格ID
    private String loadarea_id;//装货地id
    private String prot_id;//目的地id
    private String create_time;//创建时间
    /**
     * All three lists share the CashList type, so each carries the same five per-category values.
     * Which meaning a value has depends only on which of these fields holds the CashList.
     */
    private CashList freight_list;//托运人一键报价运费信息
    private CashList cash_list;//托运人一键报价箱补信息
    private CashList settlement_list;//托运人一键报价结算信息

    public String getPort_price_id() {
        return port_price_id;
    }

    public void setPort_price_id(String port_price_id) {
        this.port_price_id = port_price_id;
    }

    public String getLoadarea_id() {
        return loadarea_id;
    }

    public void setLoadarea_id(String loadarea_id) {
        this.loadarea_id = loadarea_id;
    }

    public String getProt_id() {
        return prot_id;
    }

    public void setProt_id(String prot_id) {
        this.prot_id = prot_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * Returns the stored reference, which is null until setFreight_list is called; the same holds
     * for the other two list getters.
     */
    public CashList getFreight_list() {
        return freight_list;
    }

    public void setFreight_list(CashList freight_list) {
        this.freight_list = freight_list;
    }

    public CashList getCash_list() {
        return cash_list;
    }

    public void setCash_list(CashList cash_list) {
        this.cash_list = cash_list;
    }

    public CashList getSettlement_list() {
        return settlement_list;
    }

    public void setSettlement_list(CashList settlement_list) {
        this.settlement_list = settlement_list;
    }

    /**
     * CashList is a non-static inner class, so every instance holds a hidden reference to an
     * enclosing QuickOrderList. Outside code must create it as outer.new CashList() rather than
     * with a plain new.
     */
    public class  CashList{

        /**
         * The five values are raw strings, stored and returned unchanged, with no parsing or check
         * in this class.
         */
        private String small_carpool;//小柜拼货
        private String small_single;//小柜包车
        private String big_cabinet;//大柜
        private String tall_cabinet;//高柜
        private String super_tall_cabinet;//超高柜

        public String getSmall_carpool() {
            return small_carpool;
        }

        public void setSmall_carpool(String small_carpool) {
            this.small_carpool = small_carpool;
        }

        public String getSmall_single() {
            return small_single;
        }

        public void setSmall_single(String small_single) {
            this.small_single = small_single;
        }

        public String getBig_cabinet() {
            return big_cabinet;
        }

        public void setBig_cabinet(String big_cabinet) {
            this.big_cabinet = big_cabinet;
        }

        public String getTall_cabinet() {
            return tall_cabinet;
        }

        public void setTall_cabinet(String tall_cabinet) {
            this.tall_cabinet = tall_cabinet;
        }

        public String getSuper_tall_cabinet() {
            return super_tall_cabinet;
        }

        public void setSuper_tall_cabinet(String super_tall_cabinet) {
            this.super_tall_cabinet = super_tall_cabinet;
        }
    }
}
