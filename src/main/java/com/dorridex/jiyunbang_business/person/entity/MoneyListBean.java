/*
 * Holds one wallet transaction parsed from JSON and turns the numeric change_type into a display
 * title.
 */
package com.dorridex.jiyunbang_business.person.entity;

import org.json.JSONObject;

public class MoneyListBean {

    public String wallet_change_id;   //钱包流水ID
    public String company_id;         //公司ID
    public int change_type;           //变动类型 1运费 2额外费用 5充值 6退款
    public int add_subtract;
    public String change_price;       //变动金额
    public String box_no;             //提单号
    public String create_time;        //变动时间
    public String title;              //变动标题


    public MoneyListBean() {
    }

    public MoneyListBean(JSONObject json) {
        this.wallet_change_id = json.optString("wallet_change_id");
        this.company_id = json.optString("company_id");
        this.change_type = json.optInt("change_type");
        // Only codes 1, 2, 5 and 6 get a title. Any other value, including 0 when the key is
        // missing, leaves title null. Example: change_type 5 gives "充值".
        switch (change_type) {
            case 1:
                this.title = "运费";
                break;
            case 2:
                this.title = "额外费用";
                break;
            case 5:
                this.title = "充值";
                break;
            case 6:
                this.title = "退款";
                break;
        }
        // optInt falls back to 0 when the key is missing or not numeric.
        this.add_subtract = json.optInt("add_subtract");
        this.change_price = json.optString("change_price");
        this.box_no = json.optString("box_no");
        this.create_time = json.optString("create_time");
    }
}
