/*
 * An activity category whose number and name can be set but have no getters here.
 */
package com.dranevex.izichan.calendar.bean;

/**
 * 活动类别：编号和名称
 */
public class ActiveClassBean extends BasicBean {
	private String cateNo;
	private String cateName;

	public void setCateNo(String cateNo) {
		this.cateNo = cateNo;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}
}
