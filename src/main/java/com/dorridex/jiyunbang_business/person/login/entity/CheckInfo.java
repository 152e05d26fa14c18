package com.dorridex.jiyunbang_business.person.login.entity;

import java.util.TreeMap;

public class CheckInfo {
    public String companyName;
    public String companyContact;
    public String linkman_sex;
    public String phone;
    public String qq;
    public String address;
    public String imgPath;

    /**
     * Maps fields to the server's parameter names: companyContact is sent as "linkman" and phone
     * as "company_phone". Null fields are put as null values.
     */
    public TreeMap<String, String> toParams() {
        TreeMap<String, String> topMap = new TreeMap<>();
        topMap.put("company_name", companyName);
        topMap.put("linkman", companyContact);
        topMap.put("linkman_sex", linkman_sex);
        topMap.put("company_phone", phone);
        topMap.put("qq", qq);
        topMap.put("address", address);
        topMap.put("company_licence_img", imgPath);
        return topMap;
    }
}
