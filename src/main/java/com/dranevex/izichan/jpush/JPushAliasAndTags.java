/*
 * Holds the alias and tag set for one JPush registration, which JPushRegister fills and posts
 * through its handler; tags live in a HashSet, so a repeated tag is kept once.
 */
package com.dranevex.izichan.jpush;

import java.util.HashSet;
import java.util.Set;

public class JPushAliasAndTags {
    public final static String RECEIVE_ALL_TAG = "all_clients";

    private String alias = "";
    /** 要接收推送的目标设备对应的标签 */
    private Set<String> tags = new HashSet<String>();

    public void setAlias(String value){
        alias = value;
    }

    public String getAlias(){
        return alias;
    }

    public void clearTags(){
        tags.clear();
    }

    public void addTag(String value){
        tags.add(value);
    }

    public Set<String> getTags(){
        // Returns the live set rather than a copy, so changes made by the caller show up here.
        return tags;
    }

}
