/*
 * Holds five order counts as strings. Each has a text getter that returns "0" for null or empty
 * and a Num getter that parses the value to an int, returning 0 on any failure. The setters store
 * strings unchecked, so both getter kinds read the same raw value.
 */
package com.dorridex.jiyunbang_business.order.domain;

import android.text.TextUtils;

public class OrderNumData {
    private String wait_pay;
    private String allotting;
    private String allotted;
    private String under_way;
    private String second_wait_pay;

    /**
     * Non-empty text is returned unparsed, so "n/a" is shown as is while getWait_payNum returns 0.
     */
    public String getWait_pay() {
        return TextUtils.isEmpty(wait_pay)?"0":wait_pay;

    }
    /**
     * Integer.valueOf rejects "3.0" and anything beyond Integer.MAX_VALUE, and both give 0 here.
     */
    public int getWait_payNum() {
        int num=0;
        try {
            num=Integer.valueOf(wait_pay);
        }catch (Exception e){}
        return num;
    }

    public void setWait_pay(String wait_pay) {
        this.wait_pay = wait_pay;
    }

    public String getAllotting() {
        return TextUtils.isEmpty(allotting)?"0":allotting;
    }
    /**
     * Same parsing rule as getWait_payNum, applied to allotting.
     */
    public int getAllottingNum() {
        int num=0;
        try {
            num=Integer.valueOf(allotting);
        }catch (Exception e){}
        return num;
    }
    public void setAllotting(String allotting) {
        this.allotting = allotting;
    }

    public String getAllotted() {
        return TextUtils.isEmpty(allotted)?"0":allotted;
    }
    public int getAllottedNum() {
        int num=0;
        try {
            num=Integer.valueOf(allotted);
        }catch (Exception e){}
        return num;
    }
    public void setAllotted(String allotted) {
        this.allotted = allotted;
    }

    public String getUnder_way() {
        return TextUtils.isEmpty(under_way)?"0":under_way;
    }
    /**
     * Same parsing rule, with 0 on null or malformed under_way.
     */
    public int getUnder_wayNum() {
        int num=0;
        try {
            num=Integer.valueOf(under_way);
        }catch (Exception e){}
        return num;
    }
    public void setUnder_way(String under_way) {
        this.under_way = under_way;
    }

    public String getSecond_wait_pay() {
        return TextUtils.isEmpty(second_wait_pay)?"0":second_wait_pay;
    }
    /**
     * Same parsing rule, applied to second_wait_pay.
     */
    public int getSecond_wait_payNum() {
        int num=0;
        try {
            num=Integer.valueOf(second_wait_pay);
        }catch (Exception e){}
        return num;
    }
    public void setSecond_wait_pay(String second_wait_pay) {
        this.second_wait_pay = second_wait_pay;
    }
}
