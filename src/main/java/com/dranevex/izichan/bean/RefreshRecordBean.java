package com.dranevex.izichan.bean;

/**
 * One entry of an asset's update history (IZC0087_V2): when the balance was updated and the
 * balance it was set to.
 */
public class RefreshRecordBean {
	private String updateTime;
	private String balance;

	public String getUpdateTime() {
		return updateTime;
	}

	public String getBalance() {
		return balance;
	}

}
