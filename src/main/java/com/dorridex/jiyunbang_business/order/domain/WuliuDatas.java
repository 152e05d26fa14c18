/*
 * Serializable wrapper that lets a whole WuliuData list travel as one intent extra, which
 * WuliuActivity reads under the key "data".
 */
package com.dorridex.jiyunbang_business.order.domain;

import java.io.Serializable;
import java.util.List;

public class WuliuDatas implements Serializable{

    private List<WuliuData> datas;

    public WuliuDatas(List<WuliuData> datas) {
        this.datas = datas;
    }

    public List<WuliuData> getDatas() {
        return datas;
    }

    public void setDatas(List<WuliuData> datas) {
        this.datas = datas;
    }
}
