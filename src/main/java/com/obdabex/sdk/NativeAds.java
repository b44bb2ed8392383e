/*
 * Wraps an AdView of the NativeAds type and routes its callbacks through a handler built over this
 * object. Getters read string fields from the first entry of ads, and only once loaded is true.
 * Impression and click reports go to the view's native controller, keyed by the ad id.
 */
package com.obdabex.sdk;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 原生广告类
 * 
 */
public final class NativeAds {
	
	AdView adView;
	NativeAdsListener listener;
	JSONArray ads = new JSONArray();
	boolean loaded = false;
	private Context context;
	
	public NativeAds(Context context, String adid) {
		this.context = context;
		this.adView = new AdView(context, AdSize.NativeAds, adid);
		NativeAdsEventHandler callback = new NativeAdsEventHandler(this);
		adView.setListener(callback);
	}
	
	/**
	 * Returns the empty string when nothing is loaded, the array is empty or the key is missing.
	 */
	private String getAdValue(String key) {
		try {
			if (loaded) {
				JSONObject ad = ads.getJSONObject(0);
				return ad.getString(key);
			}
		} catch (Exception e) {
		}
		return "";
	}
	
	public String getAccount() {
		return getAdValue("account");
	}

	public String getId() {
		return getAdValue("id");
	}

	public String getTitle() {
		return getAdValue("title");
	}

	public String getDesc1() {
		return getAdValue("desc1");
	}

	public String getImgUrl() {
		return getAdValue("imgurl");
	}

	public String getLogoUrl() {
		return getAdValue("logourl");
	}

	/**
	 * A missing or non-numeric w value yields 0.
	 */
	public int getWidth() {
		int i = 0;
		try {
			i = Integer.parseInt(getAdValue("w"));
		} catch (Exception e) {
		}
		return i;
	}

	public int getHeight() {
		int i = 0;
		try {
			i = Integer.parseInt(getAdValue("h"));
		} catch (Exception e) {
		}
		return i;
	}

	public static void preLoad(Context context, String adid) {
		AdView.preLoad(context, adid);
	}

	public void setListener(NativeAdsListener listener) {
		this.listener = listener;
	}

	/**
	 * Skipped while the id is empty, for example before any ad has loaded.
	 */
	public void setAdImpression() {
		String id = getId();
		if (id != null && !id.equals("")) {
			adView.nativeController.reportImpression(context, id);
		}
	}

	public void setAdClick() {
		String id = getId();
		if (id != null && !id.equals("")) {
			adView.nativeController.reportClick(context, id);
		}

	}
}
