package com.base.utils.imageutils;

/**
 * 图片工具类
 */
public class ImageUtils {
}
