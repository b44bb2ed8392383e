package com.dranevex.izichan.bean;

/**
 * 住房公积金城市: name, info ("1" 手动更新 / "2" 在线查询) and the query page url.
 */
public class CityBean {
    private String name;
    /**
     * "1" means manual update and "2" online query; url serves the online case.
     */
    private String info;
    private String url;

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public String getUrl() {
        return url;
    }
}
