package com.dranevex.izichan.bean;

/**
 * Bank card asset detail (IZC0080_V2): bank, card number, balance and how the balance is kept in
 * step (synType "1" by hand, "2" online through the bank's page at address).
 */
public class BankDetailBean {
	private String bankName;
	private String cardNo;
	/**
	 * The balance stays text as received; parse it before doing arithmetic.
	 */
	private String balance;
	private String bankCode;
	private String address;
	private String lastUpdateTime;
	/**
	 * "1" means kept by hand and "2" online; address matters only for "2".
	 */
	private String synType;

	public String getBankName() {
		return bankName;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getBalance() {
		return balance;
	}

	public String getBankCode() {
		return bankCode;
	}

	public String getAddress() {
		return address;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public String getSynType() {
		return synType;
	}

}
