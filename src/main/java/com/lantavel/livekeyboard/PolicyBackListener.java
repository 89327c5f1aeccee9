/*
 * Click handler that acts as a back button for LKPrivacyPolicyActivity by calling its
 * onBackPressed.
 */
package com.lantavel.livekeyboard;

import android.view.View;

class PolicyBackListener implements View.OnClickListener {
	final LKPrivacyPolicyActivity activity;

	PolicyBackListener(LKPrivacyPolicyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onBackPressed();
	}
}
