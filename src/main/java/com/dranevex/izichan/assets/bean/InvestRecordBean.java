/*
 * Base record with a type, date text, title and asset number, shared by the per-product
 * investment-record subclasses.
 */
package com.dranevex.izichan.assets.bean;

public class InvestRecordBean {
	private String type = "";
	private String dateText = "";
	private String title = "";
	private String assetNo = "";
	
	/**
	 * Sets the value that getType returns; the setter and getter names differ.
	 */
	public void setInvestTypeDef(String _type)
	{
		this.type = _type;
	}
	
	public String getType()
	{
		return this.type;
	}
	
	public void setDateText(String _text)
	{
		this.dateText = _text;
	}
	
	public String getDateText()
	{
		return this.dateText;
	}
	
	public void setTitle(String _title)
	{
		this.title = _title;
	}
	
	public String getTitle()
	{
		return this.title;
	}
	
	public void setAssetNo(String assetNo)
	{
		this.assetNo = assetNo;
	}
	
	public String getAssetNo()
	{
		return this.assetNo;
	}

}
