package com.lantavel.livekeyboard;

import android.content.Intent;
import android.view.View;

class SoundSettingClickListener2 implements View.OnClickListener  {
	   final LKChangeSoundActivity activity;

	   SoundSettingClickListener2(LKChangeSoundActivity a){
	       activity = a;
	   }
 
	@Override
	public void onClick(View v) {
		// Hides the soft input before opening the sound settings screen.
		activity.inputMethodManager.hideSoftInputFromWindow(activity.inputView.getWindowToken(), 0);
		Intent intent2 = new Intent(activity,
				LKSoundSetting.class);
		activity.startActivity(intent2);

		}
}
