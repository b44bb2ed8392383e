/*
 * Orders BankSearchBean items by their getZhpinyin key: equal keys tie, "@" sorts before every
 * other key, "#" sorts after every other key, and the remaining keys compare by String.compareTo.
 */
package com.dranevex.izichan.utils;

import com.dranevex.izichan.bean.BankSearchBean;

import java.util.Comparator;

public class PinyinComparator implements Comparator<BankSearchBean> {

	@Override
	public int compare(BankSearchBean o1, BankSearchBean o2) {
		if (o1.getZhpinyin().equals(o2.getZhpinyin())) {
			return 0;
		} else if (o1.getZhpinyin().equals("@")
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
