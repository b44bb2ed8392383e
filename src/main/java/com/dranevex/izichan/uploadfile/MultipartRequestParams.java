/*
 * Collects text and file fields in two insertion-ordered maps that MultipartRequest reads
 * directly, so parts go out in the order they were put. Putting a key again replaces its value but
 * keeps its first position. Streams are only held here until the body is built.
 */
package com.dranevex.izichan.uploadfile;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * multipart/form-data 请求的参数：文本字段和文件字段
 */
public class MultipartRequestParams {

	/**
	 * 文件字段：数据流和文件名
	 */
	static class FileWrapper {
		final InputStream inputStream;
		final String fileName;

		FileWrapper(InputStream inputStream, String fileName) {
			this.inputStream = inputStream;
			this.fileName = fileName;
		}
	}

	final Map<String, String> urlParams = new LinkedHashMap<String, String>();
	final Map<String, FileWrapper> fileParams = new LinkedHashMap<String, FileWrapper>();

	public void put(String key, String value) {
		urlParams.put(key, value);
	}

	public void put(String key, InputStream stream, String fileName) {
		fileParams.put(key, new FileWrapper(stream, fileName));
	}
}
