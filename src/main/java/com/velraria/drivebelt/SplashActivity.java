/*
 * Shows the splash layout for three seconds, then opens DriveHenshinBeltActivity with a left-slide
 * transition and closes itself. The delayed start is a Runnable posted on a Handler; the back
 * handler and onDestroy remove it, so it does not fire after the splash has gone.
 */
package com.velraria.drivebelt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class SplashActivity extends Activity {
	private Handler myHandler;
	private Runnable myRunnable;
	
	@Override
	public void onBackPressed() {
		// Removed first, so the main screen cannot open once back has been pressed; the exit
		// screen then starts in a new, cleared task and closes it.
		myHandler.removeCallbacks(myRunnable);
		super.onBackPressed();
		
		Intent startMain = new Intent(this, ExitActivity.class);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(startMain);
		
		finish();
	}
	
	@Override
	protected void onDestroy() {
		// A splash that goes before its time, as on rotation, opens nothing; a new one posts its own.
		myHandler.removeCallbacks(myRunnable);
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_splass);

		myHandler = new Handler();
		myRunnable = new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(SplashActivity.this, DriveHenshinBeltActivity.class));
				overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
				finish();
			}
		};
		myHandler.postDelayed(myRunnable, 3000); 	//-Sleep for 3 second
	}
}
