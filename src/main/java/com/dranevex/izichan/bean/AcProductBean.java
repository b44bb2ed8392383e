package com.dranevex.izichan.bean;

/**
 * Platform description bean with String fields and an int style; nothing is validated, and all
 * fields start null except style.
 */
public class AcProductBean {
	private String acPlatNo;
	private String acPlatformID;//平台id
	private String acPlatformName;//平台名称
	private String acPlatformLogo;
	private String acPlatformSite;
	private String acPlatformDesc;//平台介绍
	private String acPlatformCreateTime;
 
	/**
	 * @return the acPlatNo
	 */
	public String getAcPlatNo() {
		return acPlatNo;
	}
	/**
	 * @param acPlatNo the acPlatNo to set
	 */
	public void setAcPlatNo(String acPlatNo) {
		this.acPlatNo = acPlatNo;
	}
	/**
	 * @return the acPlatformID
	 */
	public String getAcPlatformID() {
		return acPlatformID;
	}
	/**
	 * @param acPlatformID the acPlatformID to set
	 */
	public void setAcPlatformID(String acPlatformID) {
		this.acPlatformID = acPlatformID;
	}
	/**
	 * @return the acPlatformName
	 */
	public String getAcPlatformName() {
		return acPlatformName;
	}
	/**
	 * @param acPlatformName the acPlatformName to set
	 */
	public void setAcPlatformName(String acPlatformName) {
		this.acPlatformName = acPlatformName;
	}
	/**
	 * @return the acPlatformLogo
	 */
	public String getAcPlatformLogo() {
		return acPlatformLogo;
	}
	/**
	 * @param acPlatformLogo the acPlatformLogo to set
	 */
	public void setAcPlatformLogo(String acPlatformLogo) {
		this.acPlatformLogo = acPlatformLogo;
	}
	/**
	 * @return the acPlatformSite
	 */
	public String getAcPlatformSite() {
		return acPlatformSite;
	}
	/**
	 * @param acPlatformSite the acPlatformSite to set
	 */
	public void setAcPlatformSite(String acPlatformSite) {
		this.acPlatformSite = acPlatformSite;
	}
	/**
	 * @return the acPlatformDesc
	 */
	public String getAcPlatformDesc() {
		return acPlatformDesc;
	}
	/**
	 * @param acPlatformDesc the acPlatformDesc to set
	 */
	public void setAcPlatformDesc(String acPlatformDesc) {
		this.acPlatformDesc = acPlatformDesc;
	}
	/**
	 * @return the acPlatformCreateTime
	 */
	public String getAcPlatformCreateTime() {
		return acPlatformCreateTime;
	}
	/**
	 * @param acPlatformCreateTime the acPlatformCreateTime to set
	 */
	public void setAcPlatformCreateTime(String acPlatformCreateTime) {
		this.acPlatformCreateTime = acPlatformCreateTime;
	}
    /**
     * Style defaults to 0 until setStyle is called.
     */
    private int style=0;
	/**
	 * @param style the style to set
	 */
	public void setStyle(int style) {
		this.style = style;
	}
	
	/**
	 * @return the style
	 */
	public int getStyle() {
		return style;
	}
	
	
	
}
