package com.dranevex.izichan.utils;

import com.dranevex.izichan.assets.bean.BankBean;
import com.dranevex.izichan.bean.BankSearchBean;

import java.util.Comparator;

/**
 * Sorts by pinyin with "@" entries always first and "#" entries always last.
 */
public class PinyinComparator implements Comparator<Object> {

	@Override
	public int compare(Object b1, Object b2) {
		String p1 = getZhpinyin(b1);
		String p2 = getZhpinyin(b2);
		// A getZhpinyin returning null throws NullPointerException here.
		if (p1.equals("@")
				|| p2.equals("#")) {
			return -1;
		} else if (p1.equals("#")
				|| p2.equals("@")) {
			return 1;
		} else {
			return p1.compareTo(p2);
		}
	}

	// 银行列表的两种条目（BankBean、BankSearchBean）都按拼音排序
	private static String getZhpinyin(Object o) {
		if (o instanceof BankSearchBean) {
			return ((BankSearchBean) o).getZhpinyin();
		}
		return ((BankBean) o).getZhpinyin();
	}

}
