package com.dranevex.izichan.calendar.util;

import com.dranevex.izichan.assets.bean.BankBean;

import java.util.Comparator;

/**
 * Sorts by pinyin with "@" entries always first and "#" entries always last.
 */
public class PinyinComparator implements Comparator<BankBean> {

	@Override
	public int compare(BankBean o1, BankBean o2) {
		// A getZhpinyin returning null throws NullPointerException here.
		if (o1.getZhpinyin().equals("@")
				|| o2.getZhpinyin().equals("#")) {
			return -1;
		} else if (o1.getZhpinyin().equals("#")
				|| o2.getZhpinyin().equals("@")) {
			return 1;
		} else {
			return o1.getZhpinyin().compareTo(o2.getZhpinyin());
		}
	}

}
