/*
 * Closes itself as soon as it is created: onCreate calls its own back handler, which sends the
 * task to the background and finishes.
 */
package com.velraria.drivebelt;

import android.app.Activity;
import android.os.Bundle;

public class ExitActivity  extends Activity {
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		moveTaskToBack(true);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onBackPressed();
	}
}
