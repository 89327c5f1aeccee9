/*
 * Click handler that acts as the back button for LKLanguageActivity by calling its onBackPressed.
 */
package com.lantavel.livekeyboard;

import android.view.View;

class LanguageBackListener implements View.OnClickListener {
	final LKLanguageActivity activity;

	LanguageBackListener(LKLanguageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onBackPressed();
	}
}
