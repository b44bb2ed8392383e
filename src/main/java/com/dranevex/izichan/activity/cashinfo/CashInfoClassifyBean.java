/*
 * Holds one category's number and display name as plain strings, with no checks on either.
 */
package com.dranevex.izichan.activity.cashinfo;

/**
 * 资讯产品类别（标签栏的一项）
 */
public class CashInfoClassifyBean {
	private String cateNo;
	private String cateName;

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
}
