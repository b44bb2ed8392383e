/*
 * Maps each ad format to a wire value and a slot type, and carries mutable request parameters.
 * Each enum constant is one shared instance, so the width, height, adid and other settings made
 * through one AdView apply to every user of that constant.
 */
package com.obdabex.sdk;

/**
 * 广告尺寸定义枚举
 * 
 */
public enum AdSize {
	
	/**
	 * 横幅
	 */
	Banner(0),
	
	/**
	 * 前贴
	 */
	Initial(1),
	
	/** 
	 * 插屏
	 */
	Interstitial(2),

	/**
	 * 前贴不带动画
	 */
	InitialNoAnimation(7),
	
	/**
	 * 原生广告
	 */
	NativeAds(9);

	private int value;

	public int getValue() {
		return value;
	}

	private AdSize(int value) {
		this.value = value;
	}
	
	/**
	 * Banner and any unlisted constant give 1; both Initial variants give 4, Interstitial gives 5
	 * and NativeAds gives 9.
	 */
	public int getAdSlotType() {
		int adtype = 1;
		switch (this) {
		case Initial:
			adtype = 4;
			break;
		case Interstitial:
			adtype = 5;
			break;
		case InitialNoAnimation:
			adtype = 4;
			break;
		case NativeAds:
			adtype = 9;
			break;
		default:
			break;
		}
		return adtype;
	}


	/* ad参数定义 */
	private int adSize = 0;
	private int width = 320;
	private int height = 48;
	private String adid = "";
	private int adNumber = 1;
	private boolean needRender = true;

	public int getAdSize() {
		return adSize;
	}

	public void setAdSize(int adSize) {
		this.adSize = adSize;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getAdid() {
		return adid;
	}

	/**
	 * Null is stored as the empty string, so getAdid never returns null.
	 */
	public void setAdid(String adid) {
		if (adid == null) {
			this.adid = "";
		} else {
			this.adid = adid;
		}
	}

	public int getAdNumber() {
		return adNumber;
	}

	public void setAdNumber(int adNumber) {
		this.adNumber = adNumber;
	}

	public boolean isNeedRender() {
		return needRender;
	}

	public void setNeedRender(boolean needRender) {
		this.needRender = needRender;
	}



}
