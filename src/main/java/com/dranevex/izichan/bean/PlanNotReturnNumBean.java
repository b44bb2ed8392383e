package com.dranevex.izichan.bean;

/**
 * Reply of IZC0126_V2 (number of repayments not yet returned), parsed by
 * net.api.PlanNotReturnNumServiceVisit. No caller reads a field of it.
 */
public class PlanNotReturnNumBean {

}
