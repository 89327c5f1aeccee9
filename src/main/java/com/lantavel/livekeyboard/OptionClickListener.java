/*
 * Click handler that passes cursor code -445 to the keyboard's handleCursorKey, then hides the
 * menu panel, the main row and the content.
 */
package com.lantavel.livekeyboard;

import android.view.View;

class OptionClickListener implements View.OnClickListener {

	final LKSoftKeyboard keyboard;

	OptionClickListener(LKSoftKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public void onClick(View view) {
		keyboard.handleCursorKey(-445);
		keyboard.hideMenuPanel();
		keyboard.hideMainRow();
		keyboard.hideContent();
	}
}
