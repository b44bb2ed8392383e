/*
 * One message of a flat list, with the same text fields as NewsDayListBean but no day heading, and
 * Serializable for passing in an Intent or Bundle; messageId has a setter but no getter.
 */
package com.dranevex.izichan.bean;

import java.io.Serializable;

/**
 * 消息列表的一条消息（未登录时的全部消息、已登录时的已读消息）
 */
public class NewsListBean implements Serializable {

	private String messageId;
	private String type;
	private String sendTime;
	private String title;
	private String content;
	private String status;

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
