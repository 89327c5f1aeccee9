/*
 * Broadcast receiver that re-runs onResume on the linked LKLaunchActivity when the activity's
 * shouldRefresh returns true.
 */
package com.lantavel.livekeyboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ResumeReceiver extends BroadcastReceiver {

	LKLaunchActivity launchActivity = null;

	void setLaunchActivity(LKLaunchActivity activity) {
		launchActivity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("tag", "OnReceive: ");
		// launchActivity starts as null and is used without a check, so setLaunchActivity must run
		// before any broadcast arrives.
		if (launchActivity.shouldRefresh()) {
			Log.d("tag", "OnReceive:inside if ");
			launchActivity.onResume();
		}
	}
}
