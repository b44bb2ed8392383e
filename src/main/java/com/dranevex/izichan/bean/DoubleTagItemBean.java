/*
 * Holds two TagItemBean values in public fields, read and written directly with no accessors.
 */
package com.dranevex.izichan.bean;

/**
 * 消息本里面添加 红色图片的 双标签
 * 
 * 
 */
public class DoubleTagItemBean {
    public TagItemBean tag1;
    public TagItemBean tag2;

}
