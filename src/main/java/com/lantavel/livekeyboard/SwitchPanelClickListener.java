package com.lantavel.livekeyboard;

import android.view.View;

class SwitchPanelClickListener implements View.OnClickListener {

	final LKSoftKeyboard keyboard;

	SwitchPanelClickListener(LKSoftKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public void onClick(View view) {
		// A click runs the keyboard's backspace handling.
		keyboard.handleBackspace();
	}
}
