package com.lantavel.livekeyboard;

import android.view.View;

/**
 * The emoji panel's backspace as bound again each time the emoji key opens the panel; a click runs
 * the keyboard's backspace handling.
 */
class EmojiKeyBackspaceClickListener implements View.OnClickListener {

	final LKSoftKeyboard keyboard;

	EmojiKeyBackspaceClickListener(LKSoftKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public void onClick(View view) {
		keyboard.handleBackspace();
	}
}
