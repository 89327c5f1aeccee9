/*
 * Click handler for the font screen: only a view with id R.id.back calls onBackPressed, and any
 * other id is ignored.
 */
package com.lantavel.livekeyboard;

import android.view.View;

class ChangeFontBackListener implements View.OnClickListener  {
	   final LKChangeFontActivity activity;

	   ChangeFontBackListener(LKChangeFontActivity a){
	       activity = a;
	   }
	@Override
	public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				activity.onBackPressed();
				break;

			default:
				break;
			}
	}
}
