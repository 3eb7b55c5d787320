/*
 * Abstract FragmentActivity base whose onDestroy only calls the superclass.
 */
package com.du.gamesearch.ui;

import android.support.v4.app.FragmentActivity;

public abstract class HeaderCoinBaseActivity extends FragmentActivity {
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
