/*
 * Holds a recovery ratio, amount and next time as strings, one upcoming RecoveryList product, and
 * eight public floats named as four x/y pairs.
 */
package com.dranevex.izichan.analysis.bean;

public class FlowBean {
	public float  xOne,yOne,xTwo,yTwo,xThree,yThree,xFour,yFour;
	
	/** 回款比例 **/
	public String recoveryRatio;
	
	/** 回款金额 **/
	public String recoveryAsset;
	
	/** 下次回款时间 **/
	public String recoveryTime;
	
	/** 即将回款产品 **/
	public RecoveryList recoveryList;
	
	public static class RecoveryList {
		public RecoveryList(){}
		
		/** 回款产品名称 **/
		public String productName;
		
		/** 产品资产类型 **/
		public String productType;
		
		/** 回款金额 **/
		public String assetMoney;
	}
}
