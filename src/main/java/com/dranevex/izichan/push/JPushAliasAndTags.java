/*
 * Holds one alias and a set of tags for push registration. JPushRegister hands an instance to the
 * push SDK, and on a timeout retry it builds a new one from the SDK's result. The set drops
 * duplicate tags.
 */
package com.dranevex.izichan.push;

import java.util.HashSet;
import java.util.Set;

public class JPushAliasAndTags {
    public static final String RECEIVE_ALL_TAG = "all_clients";

    private String alias = "";
    private Set<String> tags = new HashSet<String>();

    public JPushAliasAndTags() { }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return this.alias;
    }

    public void clearTags() {
        this.tags.clear();
    }

    public void addTag(String tag) {
        tags.add(tag);
    }

    public Set<String> getTags() {
        return this.tags;
    }
}
