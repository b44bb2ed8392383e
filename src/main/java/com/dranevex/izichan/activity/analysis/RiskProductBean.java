package com.dranevex.izichan.activity.analysis;

/**
 * 风险产品行：与 bean.RiskProductBean 同一数据，供旧分析页逐项 set 赋值时无参创建
 */
public class RiskProductBean extends com.dranevex.izichan.bean.RiskProductBean {

	public RiskProductBean() {
		// All four values start null and are filled in by setters afterwards.
		super(null, null, null, null);
	}
}
