// Stand-in for AMap's search SDK (com.amap.api.services), which needs the maker's place-search
// server. Only what SelectMapSiteActivity calls.
package com.amap.api.services.help;

/**
 * A tips query: the keyword, the city and whether results must lie in that city.
 */
public class InputtipsQuery {

    final String keyword;
    final String city;
    boolean cityLimit;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    public void setCityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
    }
}
