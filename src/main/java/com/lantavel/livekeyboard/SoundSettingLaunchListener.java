/*
 * Click listener that hides the activity's soft input and then opens the LKSoundSetting screen.
 */
package com.lantavel.livekeyboard;

import android.content.Intent;
import android.view.View;

class SoundSettingLaunchListener implements View.OnClickListener  {
	   final LKChangeSoundActivity activity;

	   SoundSettingLaunchListener(LKChangeSoundActivity a){
	       activity = a;
	   }
 
	@Override
	public void onClick(View v) {
		// Hides the soft input before opening the sound settings screen.
		activity.inputMethodManager.hideSoftInputFromWindow(activity.inputView.getWindowToken(), 0);
		// An explicit intent that always targets LKSoundSetting.
		Intent intent = new Intent(activity,
				LKSoundSetting.class);
		activity.startActivity(intent);

		}
}
