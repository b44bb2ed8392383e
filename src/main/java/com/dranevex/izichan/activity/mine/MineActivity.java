/*
 * Hosts a single MineFrag that fills the activity's content area.
 */
package com.dranevex.izichan.activity.mine;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 我的页面：承载 MineFrag
 */
public class MineActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is added only on first creation; after recreation the fragment manager
		// restores it, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new MineFrag()).commit();
		}
	}
}
