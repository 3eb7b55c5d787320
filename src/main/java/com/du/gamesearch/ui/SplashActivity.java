package com.du.gamesearch.ui;

import android.app.Activity;
import android.os.Bundle;

import com.du.gamesearch.R;
import com.du.gamesearch.work.SplashTask;
import com.du.gamesearch.work.WorkExecutor;

/**
 * The launcher screen. SplashTask sets the app up and, after its delay, opens GameActivity and
 * finishes this one; the social links are requested meanwhile.
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);
		new SplashTask(this).start();
		WorkExecutor.execute(new SplashInitRunnable(this));
	}
}
