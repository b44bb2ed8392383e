/*
 * Builds an InvestType for each of the eight investment fields, filling in its code, Chinese
 * display name and two drawable ids. Each call returns a new object, so a caller may change the
 * one it gets without affecting others. The codes match the INVEST_TYPE constants in Constants,
 * rising in steps of ten from 10 to 80.
 */
package com.dranevex.izichan.common;

import com.dranevex.izichan.R;

public class InvestTypeDef {

	/**
	 * Both ids come from R.drawable: colorResourceId gets an invest_ drawable and iconResourceId
	 * an ic_ drawable, the same split every method here follows.
	 */
	public static final InvestType getP2P() {
		InvestType bean = new InvestType();
		// The code is written as a literal, so changing a value in Constants needs the same change
		// in the matching method here.
		bean.id = "10";
		bean.name = "P2P网贷";
		bean.colorResourceId = R.drawable.invest_p2p;
		bean.iconResourceId = R.drawable.ic_p2p;
		return bean;
	}

	public static final InvestType getYEB() {
		InvestType bean = new InvestType();
		bean.id = "20";
		bean.name = "货基（宝宝类）";
		bean.colorResourceId = R.drawable.invest_yeb;
		bean.iconResourceId = R.drawable.ic_yuebao;
		return bean;
	}

	public static final InvestType getYHLC() {
		InvestType bean = new InvestType();
		bean.id = "30";
		bean.name = "银行理财";
		bean.colorResourceId = R.drawable.invest_yhlc;
		bean.iconResourceId = R.drawable.ic_bank;
		return bean;
	}

	public static final InvestType getJJ() {
		InvestType bean = new InvestType();
		bean.id = "40";
		bean.name = "基金";
		bean.colorResourceId = R.drawable.invest_jj;
		bean.iconResourceId = R.drawable.ic_fund;
		return bean;
	}

	public static final InvestType getGP() {
		InvestType bean = new InvestType();
		bean.id = "50";
		bean.name = "股票";
		bean.colorResourceId = R.drawable.invest_gp;
		bean.iconResourceId = R.drawable.ic_stock;
		return bean;
	}

	public static final InvestType getDC() {
		InvestType bean = new InvestType();
		bean.id = "60";
		bean.name = "定期存款";
		bean.colorResourceId = R.drawable.invest_dc;
		bean.iconResourceId = R.drawable.ic_term;
		return bean;
	}

	public static final InvestType getPJ() {
		InvestType bean = new InvestType();
		bean.id = "70";
		bean.name = "票据";
		bean.colorResourceId = R.drawable.invest_pj;
		bean.iconResourceId = R.drawable.ic_bill;
		return bean;
	}

	public static final InvestType getGZ() {
		InvestType bean = new InvestType();
		bean.id = "80";
		bean.name = "国债";
		bean.colorResourceId = R.drawable.invest_gz;
		bean.iconResourceId = R.drawable.ic_debt;
		return bean;
	}

}
