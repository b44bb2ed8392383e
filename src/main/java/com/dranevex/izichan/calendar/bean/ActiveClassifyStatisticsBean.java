/*
 * Holds one category's statistics as read by ActiveClassifyStatisticsBeanParser: its number, name,
 * slogan, platform count and activity count, all as strings. The parser sets every field and uses
 * the empty string when the response lacks that key.
 */
package com.dranevex.izichan.calendar.bean;

public class ActiveClassifyStatisticsBean extends BasicBean {
	
	private String cateNo;
	private String cateName;
	private String slogan;
	private String platformCount;
	private String activityCount;
	public String getCateNo() {
		return cateNo;
	}
	public void setCateNo(String cateNo) {
		this.cateNo = cateNo;
	}
	public String getCateName() {
		return cateName;
	}
	public void setCateName(String cateName) {
		this.cateName = cateName;
	}
	public String getSlogan() {
		return slogan;
	}
	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}
	public String getPlatformCount() {
		return platformCount;
	}
	public void setPlatformCount(String platformCount) {
		this.platformCount = platformCount;
	}
	public String getActivityCount() {
		return activityCount;
	}
	public void setActivityCount(String activityCount) {
		this.activityCount = activityCount;
	}
	
}
