/*
 * Click handler that closes the keyboard's menu panel and input window, then opens
 * LKChangeFontActivity. FLAG_ACTIVITY_NEW_TASK is set because the activity is started from the
 * keyboard, not from another activity.
 */
package com.lantavel.livekeyboard;

import android.content.Intent;
import android.view.View;

class FontLaunchListener implements View.OnClickListener {

	final LKSoftKeyboard keyboard;

	FontLaunchListener(LKSoftKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public void onClick(View view) {
		keyboard.hideMenuPanel();
		keyboard.hideWindow();
		Intent intent = new Intent(keyboard.getApplicationContext(), LKChangeFontActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		keyboard.startActivity(intent);
	}
}
