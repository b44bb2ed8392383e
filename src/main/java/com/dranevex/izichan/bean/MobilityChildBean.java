/*
 * Holds three text values with getters only, so code can read them but never change them after the
 * object is filled.
 */
package com.dranevex.izichan.bean;

/**
 * 流动性分析中某一回收时间段内的一项资产（MobilityBean.recoveryList 的元素）
 */
public class MobilityChildBean {
	private String productType;  //资产类别编号
	private String productName;  //产品名称
	private String assetMoney;   //可回收金额

	public String getProductType() {
		return productType;
	}

	public String getProductName() {
		return productName;
	}

	public String getAssetMoney() {
		return assetMoney;
	}
}
