/*
 * Receiver that ends a font scan: it saves the collected paths under SYS_FONTS, fills the progress
 * bar and rebuilds the list from storage.
 */
package com.lantavel.livekeyboard;

import android.content.Context;
import android.content.Intent;

class FontBroadcastReceiver extends LKChangeFontReciever  {
	   final LKChangeFontActivity activity;

	   FontBroadcastReceiver(LKChangeFontActivity a){
	       activity = a;
	   }
	@Override
	public void onReceive(Context con, Intent in) {

		// This must run before fontPaths is cleared below, because the saved array is built from
		// that list.
		activity.saveFontList(activity.fontPaths.toArray(new String[activity.fontItems.size()]), "SYS_FONTS", activity);
		activity.progressBar.setProgress(100);
		activity.fontItems.clear();
		activity.fontPaths.clear();
		activity.loadFonts();
		activity.fontAdapter.notifyDataSetChanged();
		activity.editor.putBoolean("FontsBroadcasted", true).commit();

	}
}
