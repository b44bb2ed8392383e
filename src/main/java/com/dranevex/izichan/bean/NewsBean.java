/*
 * A push message kept as text fields, Serializable so it can be put into an Intent or Bundle and
 * rebuilt on the other side. It is built either empty or from all nine values at once; type,
 * title, content, sendTime and status can be changed later, while the other four have no setters.
 */
package com.dranevex.izichan.bean;

import java.io.Serializable;

/**
 * 推送消息（消息中心列表、推送通知）
 */
public class NewsBean implements Serializable {

	private String messageId;
	private String type;
	private String title;
	private String content;
	private String sendTime;
	private String status;
	private String linkUrl;
	private String assetCateNo;
	private String assetNo;

	public NewsBean() {
	}

	/**
	 * Arguments are positional, all Strings and in field order, so callers must pass them in
	 * exactly that order.
	 */
	public NewsBean(String messageId, String type, String title, String content, String sendTime,
			String status, String linkUrl, String assetCateNo, String assetNo) {
		this.messageId = messageId;
		this.type = type;
		this.title = title;
		this.content = content;
		this.sendTime = sendTime;
		this.status = status;
		this.linkUrl = linkUrl;
		this.assetCateNo = assetCateNo;
		this.assetNo = assetNo;
	}

	public String getMessageId() {
		return messageId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getAssetCateNo() {
		return assetCateNo;
	}

	public String getAssetNo() {
		return assetNo;
	}
}
