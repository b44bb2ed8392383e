/*
 * One message in a day-grouped list, Serializable so lists of it can travel in an Intent or
 * Bundle. It has the same text fields as NewsListBean plus day, each with a getter and setter.
 */
package com.dranevex.izichan.bean;

import java.io.Serializable;

/**
 * 按日分组的消息（已登录时的全部、未读消息）；day 为分组标题（今日、7日内、7日前），
 * 只有每组的第一条带有分组标题，其余为空串
 */
public class NewsDayListBean implements Serializable {

	/**
	 * Empty on every entry after the first of a group, so the heading depends on list order;
	 * filtering or reordering the list leaves headings on the wrong entries.
	 */
	private String day;
	private String messageId;
	private String type;
	private String sendTime;
	private String title;
	private String content;
	private String status;

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
