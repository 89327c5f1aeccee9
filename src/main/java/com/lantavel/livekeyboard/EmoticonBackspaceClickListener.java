/*
 * Click listener that ignores which view was clicked and calls handleBackspace on the
 * LKSoftKeyboard passed to its constructor, once per click.
 */
package com.lantavel.livekeyboard;

import android.view.View;

/**
 * A click runs the keyboard's backspace handling.
 */
class EmoticonBackspaceClickListener implements View.OnClickListener {

	final LKSoftKeyboard keyboard;

	EmoticonBackspaceClickListener(LKSoftKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public void onClick(View view) {
		keyboard.handleBackspace();
	}
}
