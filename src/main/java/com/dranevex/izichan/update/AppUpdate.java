/*
 * Carries one update notice as five strings that are set and read back with no checks or
 * conversion, so callers parse type, forceVersion and the semicolon-separated log themselves.
 */
package com.dranevex.izichan.update;

/**
 * 版本升级信息
 */
public class AppUpdate {
	private String type;//更新类型，1：非强制更新，其它：强制更新
	private String version;//新版本号（显示用）
	private String forceVersion;//新版本的versionCode
	private String downloadUrl;//安装包下载地址
	private String log;//更新内容，以;分隔

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getForceVersion() {
		return forceVersion;
	}

	public void setForceVersion(String forceVersion) {
		this.forceVersion = forceVersion;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getLog() {
		return log;
	}

	public void setLog(String log) {
		this.log = log;
	}
}
