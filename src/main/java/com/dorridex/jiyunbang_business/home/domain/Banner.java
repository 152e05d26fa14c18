package com.dorridex.jiyunbang_business.home.domain;

/**
 * 首页广告. Filled by Gson from /Index/getBanner. ad_link may be empty, meaning no page to open.
 */
public class Banner {
    private String ad_img;
    private String ad_link;

    public String getAd_img() {
        return ad_img;
    }

    public String getAd_link() {
        return ad_link;
    }
}
