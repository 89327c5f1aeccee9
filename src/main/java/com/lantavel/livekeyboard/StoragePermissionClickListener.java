/*
 * Click handler for the grant button that asks the slide to request its runtime permissions.
 */
package com.lantavel.livekeyboard;

import android.view.View;

class StoragePermissionClickListener implements View.OnClickListener {
	final StoragePermissionSlide slide;

	StoragePermissionClickListener(StoragePermissionSlide frag) {
		slide = frag;
	}

	@Override
	public void onClick(View v) {
		slide.requestPermissions();
	}

}
