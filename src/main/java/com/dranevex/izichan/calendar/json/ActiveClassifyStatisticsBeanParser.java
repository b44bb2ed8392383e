/*
 * Turns a JSON response string into ActiveClassifyStatisticsBean objects, one for each element of
 * its "beans" array, copying cateNo, cateName, slogan, platformCount and activityCount. A null
 * string returns null, and a response without "beans" returns an empty list. Any JSONException,
 * such as malformed text or an array element that is not an object, is printed and rethrown as a
 * WebServiceError that carries only a fixed message.
 */
package com.dranevex.izichan.calendar.json;

import com.dranevex.izichan.calendar.bean.ActiveClassifyStatisticsBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActiveClassifyStatisticsBeanParser {

	public ArrayList<ActiveClassifyStatisticsBean> parse(String jsonStr) throws WebServiceError {
		ArrayList<ActiveClassifyStatisticsBean> acsbList = null;
		JSONObject obj = null;
		if(jsonStr==null){
			acsbList = null;
		}else{
			acsbList = new ArrayList<ActiveClassifyStatisticsBean>();
			try {
				obj = new JSONObject(jsonStr);
				if(obj.has("beans")){
					JSONArray jsonArray = obj.getJSONArray("beans");
					if(jsonArray!=null){
						for(int i = 0;i<jsonArray.length();i++){
							JSONObject josnObj = jsonArray.getJSONObject(i);
							ActiveClassifyStatisticsBean acsb = new ActiveClassifyStatisticsBean();
							if(josnObj.has("cateNo")){
								acsb.setCateNo(josnObj.getString("cateNo"));
							}else{
								// Each of the five fields falls back to the empty string when its
								// key is absent, so the counts reach callers as strings that may
								// be empty rather than numeric.
								acsb.setCateNo("");
							}
							if(josnObj.has("cateName")){
								acsb.setCateName(josnObj.getString("cateName"));
							}else{
								acsb.setCateName("");
							}
							if(josnObj.has("slogan")){
								acsb.setSlogan(josnObj.getString("slogan"));
							}else{
								acsb.setSlogan("");
							}
							if(josnObj.has("platformCount")){
								acsb.setPlatformCount(josnObj.getString("platformCount"));
							}else{
								acsb.setPlatformCount("");
							}
							if(josnObj.has("activityCount")){
								acsb.setActivityCount(josnObj.getString("activityCount"));
							}else{
								acsb.setActivityCount("");
							}
							acsbList.add(acsb);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				throw new WebServiceError("json 出错");
			}
		}
		return acsbList;
	}

}
