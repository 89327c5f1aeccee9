/*
 * Click listener that ignores the clicked view and forwards every click to handleBackspace on the
 * LKSoftKeyboard it was given at construction.
 */
package com.lantavel.livekeyboard;

import android.view.View;

/**
 * A click runs the keyboard's backspace handling.
 */
class EmojiArtBackspaceClickListener implements View.OnClickListener {

	final LKSoftKeyboard keyboard;

	EmojiArtBackspaceClickListener(LKSoftKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public void onClick(View view) {
		keyboard.handleBackspace();
	}
}
