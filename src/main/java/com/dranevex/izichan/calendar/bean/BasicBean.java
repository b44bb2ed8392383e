package com.dranevex.izichan.calendar.bean;

/**
 * 日历模块实体的公共父类
 */
public class BasicBean {
}
