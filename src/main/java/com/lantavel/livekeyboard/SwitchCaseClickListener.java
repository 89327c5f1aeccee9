package com.lantavel.livekeyboard;

import android.view.View;

/**
 * A click runs the keyboard's backspace handling.
 */
class SwitchCaseClickListener implements View.OnClickListener {

	final LKSoftKeyboard keyboard;

	SwitchCaseClickListener(LKSoftKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public void onClick(View view) {
		keyboard.handleBackspace();
	}
}
