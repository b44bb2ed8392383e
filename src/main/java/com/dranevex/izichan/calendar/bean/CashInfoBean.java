/*
 * One activity item as eight text fields, each with a getter and setter, under the empty BasicBean
 * parent shared by the calendar beans. Times stay text, so any date comparison or formatting is
 * left to the code that reads them.
 */
package com.dranevex.izichan.calendar.bean;

/**
 * 一条活动资讯（热门活动、活动搜索、日历活动列表共用）
 */
public class CashInfoBean extends BasicBean {
	private String platName;      //平台名称
	private String actName;       //活动名称
	private String actNo;         //活动编号
	private String prodCateName;  //产品类别名称
	/**
	 * startTime and endTime are stored with no parsing or check, so their format is whatever the
	 * setter received.
	 */
	private String startTime;     //开始时间
	private String endTime;       //结束时间
	private String actDesc;       //活动描述
	private String linkUrl;       //活动链接

	public String getPlatName() {
		return platName;
	}

	public void setPlatName(String platName) {
		this.platName = platName;
	}

	public String getActName() {
		return actName;
	}

	public void setActName(String actName) {
		this.actName = actName;
	}

	public String getActNo() {
		return actNo;
	}

	public void setActNo(String actNo) {
		this.actNo = actNo;
	}

	public String getProdCateName() {
		return prodCateName;
	}

	public void setProdCateName(String prodCateName) {
		this.prodCateName = prodCateName;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getActDesc() {
		return actDesc;
	}

	public void setActDesc(String actDesc) {
		this.actDesc = actDesc;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
}
