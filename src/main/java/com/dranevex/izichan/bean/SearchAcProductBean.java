/*
 * A platform row of the follow page, holding its number, name, logo, site, description, follow
 * flag and creation time as text. Every field has a setter; only platNo, platName, platLogo and
 * follow can be read back.
 */
package com.dranevex.izichan.bean;

/**
 * 添加关注页搜索到的平台；follow 为 "1" 表示已关注，"0" 表示未关注
 */
public class SearchAcProductBean {

	private String id;
	private String platNo;
	private String platName;
	private String platLogo;
	private String platSite;
	private String platDesc;
	/**
	 * Unlike P2PSearchBean, unset fields here stay null, so readers of follow must handle null as
	 * well as "1" and "0".
	 */
	private String follow;
	private String createTime;

	public void setId(String id) {
		this.id = id;
	}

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

	public String getPlatLogo() {
		return platLogo;
	}

	public void setPlatLogo(String platLogo) {
		this.platLogo = platLogo;
	}

	public void setPlatSite(String platSite) {
		this.platSite = platSite;
	}

	public void setPlatDesc(String platDesc) {
		this.platDesc = platDesc;
	}

	public String getFollow() {
		return follow;
	}

	public void setFollow(String follow) {
		this.follow = follow;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
