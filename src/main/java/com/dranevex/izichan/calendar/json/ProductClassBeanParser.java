/*
 * Turns a JSON response string into ProductClassBean objects, one for each element of its "beans"
 * array, copying cateNo and cateName and using the empty string for a missing key. A null string
 * returns null, and a response without "beans" returns an empty list. Any JSONException is printed
 * and rethrown as a WebServiceError that carries only a fixed message.
 */
package com.dranevex.izichan.calendar.json;

import com.dranevex.izichan.calendar.bean.ProductClassBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductClassBeanParser {

	public ArrayList<ProductClassBean> parse(String jsonStr) throws WebServiceError {
		ArrayList<ProductClassBean> acsbList = null;
		JSONObject obj = null;
		if(jsonStr==null){
			acsbList = null;
		}else{
			acsbList = new ArrayList<ProductClassBean>();
			try {
				obj = new JSONObject(jsonStr);
				if(obj.has("beans")){
					JSONArray jsonArray = obj.getJSONArray("beans");
					if(jsonArray!=null){
						for(int i = 0;i<jsonArray.length();i++){
							JSONObject josnObj = jsonArray.getJSONObject(i);
							ProductClassBean bean = new ProductClassBean();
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
