/*
 * Click handler for the settings screen that treats the view with id back as the back button and
 * ignores every other view.
 */
package com.lantavel.livekeyboard;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {

	final LKSettingsActivity activity;

	SettingsClickListener(LKSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			case R.id.back: {
				activity.onBackPressed();
				break;
			}

			default:
				break;
		}
	}
}
