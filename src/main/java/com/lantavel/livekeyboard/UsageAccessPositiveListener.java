/*
 * Positive-button handler that opens the system usage-access settings screen and closes the
 * dialog.
 */
package com.lantavel.livekeyboard;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class UsageAccessPositiveListener implements DialogInterface.OnClickListener  {
	   final UsageAccessSlide slide;

	   UsageAccessPositiveListener(UsageAccessSlide a){
	       slide = a;
	   }
	@Override
	public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
			// NEW_TASK starts the settings screen in its own task, and request code 7 marks the
			// result for this fragment.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			slide.startActivityForResult(intent, 7);
			dialog.dismiss();
	}
}
