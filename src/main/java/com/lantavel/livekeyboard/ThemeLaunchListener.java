/*
 * Click handler that closes the keyboard's menu panel and input window, then opens
 * LKThemeActivity. The activity runs in a new task because it is started from the keyboard, not
 * from another activity.
 */
package com.lantavel.livekeyboard;

import android.content.Intent;
import android.view.View;

class ThemeLaunchListener implements View.OnClickListener {

	final LKSoftKeyboard keyboard;

	ThemeLaunchListener(LKSoftKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public void onClick(View view) {
		keyboard.hideMenuPanel();
		keyboard.hideWindow();
		Intent intent = new Intent(keyboard.getApplicationContext(), LKThemeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		keyboard.startActivity(intent);
	}
}
