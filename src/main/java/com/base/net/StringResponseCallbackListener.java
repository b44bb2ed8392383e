package com.base.net;

/**
 * 返回字符串的接口访问结果监听器
 */
public interface StringResponseCallbackListener extends ResponseCallbackListener<String> {
}
