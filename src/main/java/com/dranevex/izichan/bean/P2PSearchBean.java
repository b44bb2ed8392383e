/*
 * One P2P platform entry, used both for search results and for locally counted choices, and
 * Serializable so it can be passed in an Intent or Bundle.
 */
package com.dranevex.izichan.bean;

import java.io.Serializable;

/**
 * P2P平台搜索结果：平台编号、名称、网址；commonTag为分组标签（如“常用”），num为本地选择次数
 */
public class P2PSearchBean implements Serializable {
	/**
	 * The text fields start as "", so getters return "" rather than null until a setter stores
	 * something else; num starts at 0.
	 */
	private String platNo = "";
	private String platName = "";
	private String platSite = "";
	private String commonTag = "";
	private int num;

	public String getPlatNo() {
		return platNo;
	}

	public void setPlatNo(String platNo) {
		this.platNo = platNo;
	}

	public String getPlatName() {
		return platName;
	}

	public void setPlatName(String platName) {
		this.platName = platName;
	}

	public String getPlatSite() {
		return platSite;
	}

	public void setPlatSite(String platSite) {
		this.platSite = platSite;
	}

	public String getCommonTag() {
		return commonTag;
	}

	public void setCommonTag(String commonTag) {
		this.commonTag = commonTag;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
