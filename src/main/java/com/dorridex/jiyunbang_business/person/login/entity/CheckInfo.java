/*
 * Holds the company details entered for verification and turns them into request parameters,
 * renaming each field to the server's key. The TreeMap keeps keys sorted, and a null field stays
 * as a null value under its key.
 */
package com.dorridex.jiyunbang_business.person.login.entity;

import java.util.TreeMap;

public class CheckInfo {
    public String companyName;
    public String companyContact;
    public String linkman_sex;
    public String phone;
    public String qq;
    public String address;
    public String imgBase64;

    public TreeMap<String, String> toParams() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("company_name", companyName);
        params.put("linkman", companyContact);
        params.put("linkman_sex", linkman_sex);
        params.put("company_phone", phone);
        params.put("qq", qq);
        params.put("address", address);
        params.put("company_licence_img", imgBase64);
        return params;
    }
}
