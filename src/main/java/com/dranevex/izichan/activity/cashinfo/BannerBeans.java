/*
 * Holds one group of banner or marquee data: an activity category, the marquee switch time stored
 * as a string, and a list of detail entries. It has only plain getters and setters with no checks.
 */
package com.dranevex.izichan.activity.cashinfo;

import java.util.ArrayList;

/**
 * 首页滚动图和跑马灯
 */
public class BannerBeans {
	private String actCategory;  // 活动类别
	private String marqueTime;  // 跑马灯切换时间
	private ArrayList<BannerDetailBeans> detail;  
	
	public String getActCategory() {
		return actCategory;
	}

	public void setActCategory(String actCategory) {
		this.actCategory = actCategory;
	}

	public String getMarqueTime() {
		return marqueTime;
	}

	public void setMarqueTime(String marqueTime) {
		this.marqueTime = marqueTime;
	}

	

	public ArrayList<BannerDetailBeans> getDetail() {
		return detail;
	}

	public void setDetail(ArrayList<BannerDetailBeans> detail) {
		this.detail = detail;
	}
	
	
}
