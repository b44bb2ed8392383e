package com.dranevex.izichan.bean;

/**
 * Housing fund asset detail (IZC0086_V2): city, balance, last update and how the balance is kept
 * in step (synType "1" by hand, "2" online through the city's page at address).
 */
public class HousingFundDetailBean {
	private String city;
	private String balance;
	/**
	 * The update time stays text as received.
	 */
	private String updateTime;
	/**
	 * "1" means kept by hand and "2" online; only then is address the page to open.
	 */
	private String synType;
	private String address;

	public String getCity() {
		return city;
	}

	public String getBalance() {
		return balance;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getSynType() {
		return synType;
	}

	public String getAddress() {
		return address;
	}

}
