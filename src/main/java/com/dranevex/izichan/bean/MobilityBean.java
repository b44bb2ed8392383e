/*
 * Holds one liquidity entry: recovery strings, a category string, a list of child entries and four
 * x/y float pairs. The float pairs are plain stored values; nothing in the class derives them from
 * the other fields.
 */
package com.dranevex.izichan.bean;

import java.util.ArrayList;

public class MobilityBean {

	private String recoveryTime;  //回收时间
	private String recoveryAsset; //回收资产
	private String recoveryRatio; //回收比例
	private String flowabilityCategory; // 流动性类型
	/**
	 * Has no initializer, so getRecoveryList returns null until setRecoveryList is called.
	 */
	private ArrayList<MobilityChildBean> recoveryList;
	/**
	 * The eight coordinates default to 0f, so a bean whose pairs were never set reports all four
	 * points at the origin.
	 */
	private float xOne;
	private float yOne;
	private float xTwo;
	private float yTwo;
	private float xThree;
	private float yThree;
	private float xFour;
	private float yFour;
	

	public String getRecoveryTime() {
		return recoveryTime;
	}
	public void setRecoveryTime(String recoveryTime) {
		this.recoveryTime = recoveryTime;
	}
	public String getRecoveryAsset() {
		return recoveryAsset;
	}
	public void setRecoveryAsset(String recoveryAsset) {
		this.recoveryAsset = recoveryAsset;
	}
	public String getRecoveryRatio() {
		return recoveryRatio;
	}
	public void setRecoveryRatio(String recoveryRatio) {
		this.recoveryRatio = recoveryRatio;
	}
	public String getFlowabilityCategory() {
		return flowabilityCategory;
	}
	public void setFlowabilityCategory(String flowabilityCategory) {
		this.flowabilityCategory = flowabilityCategory;
	}
	public ArrayList<MobilityChildBean> getRecoveryList() {
		return recoveryList;
	}
	public void setRecoveryList(ArrayList<MobilityChildBean> recoveryList) {
		this.recoveryList = recoveryList;
	}
	/**
	 * Accessor names keep the field's lowercase first letter after get/set (getxOne rather than
	 * getXOne), so callers must use that exact spelling.
	 */
	public float getxOne() {
		return xOne;
	}
	public void setxOne(float xOne) {
		this.xOne = xOne;
	}
	public float getyOne() {
		return yOne;
	}
	public void setyOne(float yOne) {
		this.yOne = yOne;
	}
	public float getxTwo() {
		return xTwo;
	}
	public void setxTwo(float xTwo) {
		this.xTwo = xTwo;
	}
	public float getyTwo() {
		return yTwo;
	}
	public void setyTwo(float yTwo) {
		this.yTwo = yTwo;
	}
	public float getxThree() {
		return xThree;
	}
	public void setxThree(float xThree) {
		this.xThree = xThree;
	}
	public float getyThree() {
		return yThree;
	}
	public void setyThree(float yThree) {
		this.yThree = yThree;
	}
	public float getxFour() {
		return xFour;
	}
	public void setxFour(float xFour) {
		this.xFour = xFour;
	}
	public float getyFour() {
		return yFour;
	}
	public void setyFour(float yFour) {
		this.yFour = yFour;
	}
	


}
