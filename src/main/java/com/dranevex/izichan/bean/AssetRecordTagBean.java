package com.dranevex.izichan.bean;

/**
 * 资产记录标签: one tile of the Add tab grid (slot number, name, icon uri and icon resource id).
 */
public class AssetRecordTagBean {
    /**
     * The slot number is text, so compare it with equals.
     */
    private String tagNo;
    private String tagName;
    private String icon;
    /**
     * A local drawable id, 0 until set, next to the icon uri.
     */
    private int iconId;

    public String getTagNo() {
        return tagNo;
    }

    public void setTagNo(String tagNo) {
        this.tagNo = tagNo;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }
}
