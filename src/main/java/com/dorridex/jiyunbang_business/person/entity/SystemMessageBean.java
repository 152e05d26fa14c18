/*
 * Holds one system message parsed from a JSON object. SystemMessageAdapter displays its time and
 * content.
 */
package com.dorridex.jiyunbang_business.person.entity;

import org.json.JSONObject;

public class SystemMessageBean {

    public String msg_id;
    public String msg_type;
    public String content;
    public int is_read;
    public String user_id;
    public String order_id;
    public String create_time;


    public SystemMessageBean() {
    }

    public SystemMessageBean(JSONObject json) {
        this.msg_id = json.optString("msg_id");
        this.msg_type = json.optString("msg_type");
        this.content = json.optString("content");
        // is_read becomes 0 when the key is absent, while the string fields become empty strings
        // instead.
        this.is_read = json.optInt("is_read");
        this.user_id = json.optString("user_id");
        this.order_id = json.optString("order_id");
        this.create_time = json.optString("create_time");
    }
}
