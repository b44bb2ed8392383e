/*
 * Returns a fixed JSON page with countPage "100" and a list of two activity records, each with a
 * title, empty image URL, link, content and date.
 */
package com.dranevex.izichan.mockdata;

public class MockFound extends MockService {

	@Override
	public String getSuccessfulData() {
		return "{\"countPage\":\"100\", \"list\":[{\"activityTitle\":\"活动标题1\",\"imageUrl\":\"\",\"activityLinkUrl\":\"http:\\\\www.baidu.com\",\"activityContent\":\"活动内容1\",\"activityDate\":\"2015-11-25\"},{\"activityTitle\":\"活动标题2\",\"imageUrl\":\"\",\"activityLinkUrl\":\"http:\\\\www.qq.com\",\"activityContent\":\"活动内容2\",\"activityDate\":\"2015-11-28\"}]}";
	}
}
