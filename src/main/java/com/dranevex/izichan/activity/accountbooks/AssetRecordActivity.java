/*
 * Bare activity that sets the frag_asset_add layout in initVars; initViews and loadData leave the
 * base hooks empty.
 */
package com.dranevex.izichan.activity.accountbooks;

import android.os.Bundle;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.AppBaseActivity;

public class AssetRecordActivity extends AppBaseActivity {

	@Override
	protected void initVars() {
		setContentView(R.layout.frag_asset_add);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		
	}

	@Override
	protected void loadData() {
		
	}
}
