/*
 * Mutable holder for one banner slide; values are stored as given, and bannerName can be set but
 * has no getter here.
 */
package com.dranevex.izichan.activity.cashinfo;

/**
 * 滚动图中的一张：活动名、图名、图片地址和链接
 */
public class BannerDetailBeans {
	private String actName;     // 活动名称
	private String bannerName;  // 滚动图名称
	private String imgUrl;      // 图片地址
	private String linkUrl;     // 链接地址

	public String getActName() {
		return actName;
	}

	public void setActName(String actName) {
		this.actName = actName;
	}

	public void setBannerName(String bannerName) {
		this.bannerName = bannerName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
}
