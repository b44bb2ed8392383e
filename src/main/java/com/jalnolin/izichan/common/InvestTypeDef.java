/*
 * Builds investment category records on demand, with one static factory per category. Each call
 * returns a new InvestType that has a fixed numeric-string id, a Chinese display name and a
 * drawable stored in colorResourceId. The ids run in steps of ten from 10 to 120. getName reverses
 * the mapping: it checks a given id against each factory's id in a fixed order. Every call creates
 * a new object, so a caller can change a returned record without affecting later calls or other
 * callers.
 */
package com.jalnolin.izichan.common;

import com.dranevex.izichan.R;

public class InvestTypeDef {

	/**
	 * Like every factory here, it sets only colorResourceId, so iconResourceId stays at 0.
	 */
	public static final InvestType getP2P() {
		InvestType bean = new InvestType();
		bean.id = "10";
		bean.name = "P2P网贷";
		bean.colorResourceId = R.drawable.invest_p2p;
		return bean;
	}

	public static final InvestType getYEB() {
		InvestType bean = new InvestType();
		bean.id = "20";
		bean.name = "货币基金";
		bean.colorResourceId = R.drawable.invest_yeb;
		return bean;
	}

	public static final InvestType getYHLC() {
		InvestType bean = new InvestType();
		bean.id = "30";
		bean.name = "银行理财";
		bean.colorResourceId = R.drawable.invest_yhlc;
		return bean;
	}

	public static final InvestType getJJ() {
		InvestType bean = new InvestType();
		bean.id = "40";
		bean.name = "基金";
		bean.colorResourceId = R.drawable.invest_jj;
		return bean;
	}

	public static final InvestType getGP() {
		InvestType bean = new InvestType();
		bean.id = "50";
		bean.name = "股票";
		bean.colorResourceId = R.drawable.invest_gp;
		return bean;
	}

	public static final InvestType getDC() {
		InvestType bean = new InvestType();
		bean.id = "60";
		bean.name = "定期存款";
		bean.colorResourceId = R.drawable.invest_dc;
		return bean;
	}

	public static final InvestType getPJ() {
		InvestType bean = new InvestType();
		bean.id = "70";
		bean.name = "票据";
		bean.colorResourceId = R.drawable.invest_pj;
		return bean;
	}

	public static final InvestType getGZ() {
		InvestType bean = new InvestType();
		bean.id = "80";
		bean.name = "国债";
		bean.colorResourceId = R.drawable.invest_gz;
		return bean;
	}
	// 创新资产
	public static final InvestType getCXZC() {
		// Uses the same drawable as getQT, so the drawable alone cannot tell these two categories
		// apart.
		InvestType bean = new InvestType();
		bean.id = "90";
		bean.name = "创新资产";
		bean.colorResourceId = R.drawable.invest_qt;
		return bean;
	}
	public static final InvestType getQT() {
		InvestType bean = new InvestType();
		bean.id = "100";
		bean.name = "其他";
		bean.colorResourceId = R.drawable.invest_qt;
		return bean;
	}

	public static final InvestType getHQCK() {
		InvestType bean = new InvestType();
		bean.id = "110";
		bean.name = "银行卡";
		bean.colorResourceId = R.drawable.invest_yhkhq;
		return bean;
	}

	public static final InvestType getGJJ() {
		InvestType bean = new InvestType();
		bean.id = "120";
		bean.name = "公积金";
		bean.colorResourceId = R.drawable.invest_gjj;
		return bean;
	}

	/**
	 * Returns the display name for an id string, or the empty string when no category matches. A
	 * null or unknown id therefore never yields null.
	 */
	public static final String getName(String type) {

		// Each test builds a new record just to read its id, and a match builds another to read
		// the name. For example, "90" fails the first eleven tests and reaches getCXZC, which
		// returns its name, while "95" falls through every test and gets "". Any new category
		// needs both a factory and its own test in this chain.
		return (getP2P().id.equals(type) ? getP2P().name
				: (InvestTypeDef.getYEB().id.equals(type) ? InvestTypeDef.getYEB().name
						: (InvestTypeDef.getYHLC().id.equals(type) ? InvestTypeDef
								.getYHLC().name
								: (InvestTypeDef.getJJ().id.equals(type) ? InvestTypeDef
										.getJJ().name
										: (InvestTypeDef.getGP().id
												.equals(type) ? InvestTypeDef
												.getGP().name
												: (InvestTypeDef.getDC().id
														.equals(type) ? InvestTypeDef
														.getDC().name
														: (InvestTypeDef
																.getPJ().id
																.equals(type) ? InvestTypeDef
																.getPJ().name
																: (InvestTypeDef
																		.getGZ().id
																		.equals(type) ? InvestTypeDef
																		.getGZ().name
																		: (InvestTypeDef
																				.getQT().id
																				.equals(type) ? InvestTypeDef
																				.getQT().name
																				: (InvestTypeDef
																						.getHQCK().id
																						.equals(type) ? InvestTypeDef
																						.getHQCK().name
																						: InvestTypeDef
																								.getGJJ().id
																								.equals(type) ? getGJJ().name
																								: getCXZC().id.equals(type) ? getCXZC().name
																								: ""))))))))));
	}

}
