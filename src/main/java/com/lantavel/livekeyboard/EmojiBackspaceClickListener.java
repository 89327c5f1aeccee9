/*
 * Click handler that forwards each click to the keyboard's handleBackspace method.
 */
package com.lantavel.livekeyboard;

import android.view.View;

class EmojiBackspaceClickListener implements View.OnClickListener {

	final LKSoftKeyboard keyboard;

	EmojiBackspaceClickListener(LKSoftKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public void onClick(View view) {
		keyboard.handleBackspace();
	}
}
