/*
 * Turns text into pinyin one char at a time: Han chars are transliterated and lowercased, other
 * chars are copied as they are, and the pieces are joined with no separator.
 */
package com.dranevex.izichan.utils;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * 汉字转拼音类：汉字转为小写拼音（不带声调），其他字符原样保留
 */
public class CharacterParser {

	private static CharacterParser characterParser = new CharacterParser();

	private Transliterator transliterator;

	public static CharacterParser getInstance() {
		return characterParser;
	}

	/**
	 * 把一个字符串转为拼音，如"中国"转为"zhongguo"
	 */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
				buffer.append(convert(String.valueOf(c)));
			} else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}

	/**
	 * The transliterator is built on first use and shared by every caller of the single instance;
	 * synchronized keeps two threads from building or using it at once.
	 */
	private synchronized String convert(String ch) {
		if (transliterator == null) {
			transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
		}
		// trim drops spaces around the result, and the ROOT locale keeps the lowercasing the same
		// on every device locale.
		return transliterator.transliterate(ch).trim().toLowerCase(Locale.ROOT);
	}
}
