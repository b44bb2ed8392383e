/*
 * Holds a list of FoundChildBean items together with a page count kept as text.
 */
package com.dranevex.izichan.bean;

import java.util.ArrayList;

/**
 * FileName:FoundBean
 * Description:发现界面展示实体
 */
public class FoundBean {
    /**
     * countPage              总页数
     * list                   统计列表
     */
    private String countPage;
    /**
     * The list reference is stored and returned as is, and it is null until setList is called.
     */
    private ArrayList<FoundChildBean> list;

    public String getCountPage() {
        return countPage;
    }

    public void setCountPage(String countPage) {
        this.countPage = countPage;
    }

    public ArrayList<FoundChildBean> getList() {
        return list;
    }

    public void setList(ArrayList<FoundChildBean> list) {
        this.list = list;
    }
}
