/*
 * Click handler that sends key code -50, the code CustomKeyboard records as extraKey, to onKey
 * with no codes array, then hides the menu panel.
 */
package com.lantavel.livekeyboard;

import android.view.View;

class SpecialKeyClickListener implements View.OnClickListener {

	final LKSoftKeyboard keyboard;

	SpecialKeyClickListener(LKSoftKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public void onClick(View view) {
		keyboard.onKey(-50, null);
		keyboard.hideMenuPanel();
	}
}
