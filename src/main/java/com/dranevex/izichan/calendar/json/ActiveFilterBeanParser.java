/*
 * Builds CashInfoBean objects from a JSON response string, one for each element of its "beans"
 * array, copying platName, startTime, endTime, actDesc and linkUrl, with the empty string for any
 * missing key. A null string returns null, and a response without "beans" returns an empty list.
 * Any JSONException is printed and rethrown as a WebServiceError that carries only a fixed
 * message.
 */
package com.dranevex.izichan.calendar.json;

import com.dranevex.izichan.calendar.bean.CashInfoBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActiveFilterBeanParser {

	public ArrayList<CashInfoBean> parse(String jsonStr) throws WebServiceError {
		ArrayList<CashInfoBean> acsbList = null;
		JSONObject obj = null;
		if(jsonStr==null){
			acsbList = null;
		}else{
			acsbList = new ArrayList<CashInfoBean>();
			try {
				obj = new JSONObject(jsonStr);
				if(obj.has("beans")){
					JSONArray jsonArray = obj.getJSONArray("beans");
					if(jsonArray!=null){
						for(int i = 0;i<jsonArray.length();i++){
							JSONObject josnObj = jsonArray.getJSONObject(i);
							CashInfoBean bean = new CashInfoBean();
							if(josnObj.has("platName")){
								bean.setPlatName(josnObj.getString("platName"));
							}else{
								bean.setPlatName("");
							}
							if(josnObj.has("startTime")){
								// The times are stored as the raw strings from the response; no
								// date parsing happens here.
								bean.setStartTime(josnObj.getString("startTime"));
							}else{
								bean.setStartTime("");
							}
							if(josnObj.has("endTime")){
								bean.setEndTime(josnObj.getString("endTime"));
							}else{
								bean.setEndTime("");
							}
							if(josnObj.has("actDesc")){
								bean.setActDesc(josnObj.getString("actDesc"));
							}else{
								bean.setActDesc("");
							}
							if(josnObj.has("linkUrl")){
								bean.setLinkUrl(josnObj.getString("linkUrl"));
							}else{
								bean.setLinkUrl("");
							}
							acsbList.add(bean);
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
