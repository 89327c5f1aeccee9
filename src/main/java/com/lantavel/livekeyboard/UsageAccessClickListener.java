/*
 * Grant-button handler that checks the GET_USAGE_STATS app-op for this app and opens the
 * explanation dialog only when access is not allowed.
 */
package com.lantavel.livekeyboard;

import android.app.AppOpsManager;
import android.content.Context;
import android.view.View;

class UsageAccessClickListener implements View.OnClickListener {
	final UsageAccessSlide slide;

	UsageAccessClickListener(UsageAccessSlide frag) {
		slide = frag;
	}

	@Override
	public void onClick(View v) {
		AppOpsManager appOps = (AppOpsManager) slide.getContext()
				.getSystemService(Context.APP_OPS_SERVICE);
		int mode = appOps.checkOpNoThrow(
				AppOpsManager.OPSTR_GET_USAGE_STATS,
				android.os.Process.myUid(), slide.getContext()
						.getPackageName());
		// If access is already allowed, the tap does nothing.
		if (mode != AppOpsManager.MODE_ALLOWED)
			slide.showPermissionDialog();
	}

}
