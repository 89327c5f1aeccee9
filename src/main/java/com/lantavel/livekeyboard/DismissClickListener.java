/*
 * Click handler that closes the soft keyboard's menu panel.
 */
package com.lantavel.livekeyboard;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final LKSoftKeyboard keyboard;

	DismissClickListener(LKSoftKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public void onClick(View view) {
		keyboard.hideMenuPanel();
	}
}
