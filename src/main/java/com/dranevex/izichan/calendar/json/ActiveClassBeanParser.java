/*
 * Turns a JSON response string into ActiveClassBean objects, one for each element of its "beans"
 * array, copying cateNo and cateName. A null string returns null, and a response without "beans"
 * returns an empty list. A missing key becomes the empty string rather than null. Any
 * JSONException, such as malformed text or an array element that is not an object, is printed and
 * rethrown as a WebServiceError that carries only a fixed message.
 */
package com.dranevex.izichan.calendar.json;

import com.dranevex.izichan.calendar.bean.ActiveClassBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActiveClassBeanParser {

	public ArrayList<ActiveClassBean> parse(String jsonStr) throws WebServiceError {
		ArrayList<ActiveClassBean> acsbList = null;
		JSONObject obj;
		if(jsonStr==null){
			acsbList = null;
		}else{
			acsbList = new ArrayList<ActiveClassBean>();
			try {
				obj = new JSONObject(jsonStr);
				if(obj.has("beans")){
					JSONArray jsonArray = obj.getJSONArray("beans");
					if(jsonArray!=null){
						for(int i = 0;i<jsonArray.length();i++){
							JSONObject josnObj = jsonArray.getJSONObject(i);
							ActiveClassBean bean = new ActiveClassBean();
							if(josnObj.has("cateNo")){
								bean.setCateNo(josnObj.getString("cateNo"));
							}else{
								bean.setCateNo("");
							}
							if(josnObj.has("cateName")){
								bean.setCateName(josnObj.getString("cateName"));
							}else{
								bean.setCateName("");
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
