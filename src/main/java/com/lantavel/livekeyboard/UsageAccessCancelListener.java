/*
 * Cancel handler for the usage-access dialog; it only dismisses the dialog and leaves access
 * ungranted.
 */
package com.lantavel.livekeyboard;

import android.content.DialogInterface;

class UsageAccessCancelListener implements DialogInterface.OnClickListener  {
	   final UsageAccessSlide slide;

	   UsageAccessCancelListener(UsageAccessSlide a){
	       slide = a;
	   }
	@Override
	public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
	}
}
