/*
 * Wraps an array of AssetRecordTagBean items behind a getter and a setter.
 */
package com.dranevex.izichan.bean;

/**
 * FileName:AssetRecordTagsBean
 * Description:下拉列表实体
 */
public class AssetRecordTagsBean {
    private AssetRecordTagBean[] recommeds;

    /**
     * Keeps the caller's array itself, not a copy, so later edits to that array show through
     * getRecommeds.
     */
    public AssetRecordTagsBean(AssetRecordTagBean[] recommeds) {
        this.recommeds = recommeds;
    }

    public AssetRecordTagsBean() {
    }

    public AssetRecordTagBean[] getRecommeds() {
        return recommeds;
    }

    public void setRecommeds(AssetRecordTagBean[] recommeds) {
        this.recommeds = recommeds;
    }
}
