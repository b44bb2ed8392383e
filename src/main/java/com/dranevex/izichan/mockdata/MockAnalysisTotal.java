/*
 * Supplies a fixed short string as successful data and keeps the base failure defaults.
 */
package com.dranevex.izichan.mockdata;

public class MockAnalysisTotal extends MockService {
	
	public MockAnalysisTotal(){
		
	}
	
	@Override
	public String getSuccessfulData() {
		return "{\"}";
	}

}
