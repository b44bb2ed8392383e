package com.dranevex.izichan.assets.bean;

import java.util.List;

/**
 * P2P holding detail; all values are text, and fields stay null until set.
 */
public class P2pDetailBean {
	private String platNo; // 资产编号
	private String platName; // 平台名称
	private String totalMoney; // 总市值
	private String investMoney; // 累计投资
	private String totalIncome; // 累计收益
	/**
	 * Count of rate-increase periods, held as text.
	 */
	private String periods;// 总加息期数
	private String waitingIncome; // 待收益
	private String expireDate;// 到期日日期
	private String averageIncome; // 日均收益
	private String returnType;// 回款方式
	/**
	 * Repayment schedule; null until set, and the list passed in is kept as given.
	 */
	private List<ReturnPlans> returnPlans;// 回款计划
	private String valueDate;// 起息日期
	/**
	 * Annual yield as text, as received.
	 */
	private String annualYield; // 年化收益率

	

	public String getValueDate() {
		return valueDate;
	}

	public void setValueDate(String valueDate) {
		this.valueDate = valueDate;
	}

	public String getAnnualYield() {
		return annualYield;
	}

	public void setAnnualYield(String annualYield) {
		this.annualYield = annualYield;
	}

	/**
	 * @return the platNo
	 */
	public String getPlatNo() {
		return platNo;
	}

	/**
	 * @param platNo
	 *            the platNo to set
	 */
	public void setPlatNo(String platNo) {
		this.platNo = platNo;
	}

	/**
	 * @return the platName
	 */
	public String getPlatName() {
		return platName;
	}

	/**
	 * @param platName
	 *            the platName to set
	 */
	public void setPlatName(String platName) {
		this.platName = platName;
	}

	/**
	 * @return the totalMoney
	 */
	public String getTotalMoney() {
		return totalMoney;
	}

	/**
	 * @param totalMoney
	 *            the totalMoney to set
	 */
	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}

	/**
	 * @return the investMoney
	 */
	public String getInvestMoney() {
		return investMoney;
	}

	/**
	 * @param investMoney
	 *            the investMoney to set
	 */
	public void setInvestMoney(String investMoney) {
		this.investMoney = investMoney;
	}

	/**
	 * @return the totalIncome
	 */
	public String getTotalIncome() {
		return totalIncome;
	}

	/**
	 * @param totalIncome
	 *            the totalIncome to set
	 */
	public void setTotalIncome(String totalIncome) {
		this.totalIncome = totalIncome;
	}

	/**
	 * @return the waitingIncome
	 */
	public String getWaitingIncome() {
		return waitingIncome;
	}

	/**
	 * @param waitingIncome
	 *            the waitingIncome to set
	 */
	public void setWaitingIncome(String waitingIncome) {
		this.waitingIncome = waitingIncome;
	}

	/**
	 * @return the expireDate
	 */
	public String getExpireDate() {
		return expireDate;
	}

	/**
	 * @param expireDate
	 *            the expireDate to set
	 */
	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	/**
	 * @return the averageIncome
	 */
	public String getAverageIncome() {
		return averageIncome;
	}

	/**
	 * @param averageIncome
	 *            the averageIncome to set
	 */
	public void setAverageIncome(String averageIncome) {
		this.averageIncome = averageIncome;
	}

	/**
	 * @return the returnType
	 */
	public String getReturnType() {
		return returnType;
	}

	/**
	 * @param returnType
	 *            the returnType to set
	 */
	public void setReturnType(String returnType) {
		this.returnType = returnType;
	}

	/**
	 * @return the periods
	 */
	public String getPeriods() {
		return periods;
	}

	/**
	 * @param periods
	 *            the periods to set
	 */
	public void setPeriods(String periods) {
		this.periods = periods;
	}

	/**
	 * @return the returnPlans
	 */
	public List<ReturnPlans> getReturnPlans() {
		return returnPlans;
	}

	/**
	 * @param returnPlans
	 *            the returnPlans to set
	 */
	public void setReturnPlans(List<ReturnPlans> returnPlans) {
		this.returnPlans = returnPlans;
	}

	/**
	 * One repayment entry; static, so it can be built without a P2pDetailBean.
	 */
	public static class ReturnPlans {
		private String returnMoney; // 回款金额
		private String investIncome;// 所得收益
		private String returnDate; // 回款日期
		/**
		 * Repayment status, held as text.
		 */
		private String status; // 回款状态

		/**
		 * @return the returnMoney
		 */
		public String getReturnMoney() {
			return returnMoney;
		}

		/**
		 * @param returnMoney
		 *            the returnMoney to set
		 */
		public void setReturnMoney(String returnMoney) {
			this.returnMoney = returnMoney;
		}

		/**
		 * @return the investIncome
		 */
		public String getInvestIncome() {
			return investIncome;
		}

		/**
		 * @param investIncome
		 *            the investIncome to set
		 */
		public void setInvestIncome(String investIncome) {
			this.investIncome = investIncome;
		}

		/**
		 * @return the returnDate
		 */
		public String getReturnDate() {
			return returnDate;
		}

		/**
		 * @param returnDate
		 *            the returnDate to set
		 */
		public void setReturnDate(String returnDate) {
			this.returnDate = returnDate;
		}

		/**
		 * @return the status
		 */
		public String getStatus() {
			return status;
		}

		/**
		 * @param status
		 *            the status to set
		 */
		public void setStatus(String status) {
			this.status = status;
		}

		/**
		 * With this constructor every field stays null.
		 */
		public ReturnPlans() {
		}

		/**
		 * The argument order is money, income, date, status.
		 */
		public ReturnPlans(String returnMoney, String investIncome, String returnDate, String status) {
			this.returnMoney = returnMoney;
			this.investIncome = investIncome;
			this.returnDate = returnDate;
			this.status = status;
		}

	}
}
