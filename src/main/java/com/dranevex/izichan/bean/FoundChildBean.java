/*
 * Holds one discovery entry: a title, an image link, a target link, content and a date, all as
 * text with plain accessors.
 */
package com.dranevex.izichan.bean;

/**
 * FileName:FoundChildBean
 * Description:发现子列表
 */
public class FoundChildBean {
    /**
     * activityTitle       标题
     * activityLinkUrl      跳转链接
     * activityContent      活动内容
     * activityDate          日期
     */
    private String activityTitle;
    /**
     * Missing from the block comment above; it is set and read like the others, with no URL format
     * check.
     */
    private String imageUrl;
    /**
     * Stored unchanged; this class never opens or checks the link.
     */
    private String activityLinkUrl;
    private String activityContent;
    /**
     * The date is a String in whatever format the caller supplies; nothing here parses or orders
     * it.
     */
    private String activityDate;

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getActivityLinkUrl() {
        return activityLinkUrl;
    }

    public void setActivityLinkUrl(String activityLinkUrl) {
        this.activityLinkUrl = activityLinkUrl;
    }

    public String getActivityContent() {
        return activityContent;
    }

    public void setActivityContent(String activityContent) {
        this.activityContent = activityContent;
    }

    public String getActivityDate() {
        return activityDate;
    }

    public void setActivityDate(String activityDate) {
        this.activityDate = activityDate;
    }
}
