package com.dranevex.izichan.net;

/**
 * Implementations return the digest as a hex string. DigestWrapperImpl returns null for null
 * input.
 */
public interface DigestWrapper {
	/**
	 * 生成消息的MD5摘要
	 * 
	 * @param input
	 *            需要生成MD5摘要的消息
	 * @return 摘要结果
	 */
	String generateMd5(String input);
}
