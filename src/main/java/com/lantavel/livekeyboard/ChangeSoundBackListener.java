/*
 * Click handler that calls onBackPressed on the sound screen for whatever view it is attached to,
 * with no id check.
 */
package com.lantavel.livekeyboard;

import android.view.View;

class ChangeSoundBackListener implements View.OnClickListener  {
	   final LKChangeSoundActivity activity;

	   ChangeSoundBackListener(LKChangeSoundActivity a){
	       activity = a;
	   }
 
	@Override
	public void onClick(View v) {
		activity.onBackPressed();

		}
}
