/*
 * Keyboard key that, on each press, asks LKKeyboardView whether presses are blocked and stores the
 * answer in pressable. A release then reaches the base class only if the matching press did, which
 * keeps press and release state paired.
 */
package com.lantavel.livekeyboard;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

public class CustomKey extends Keyboard.Key {
	
	final CustomKeyboard keyboard;
	boolean pressable;

	public CustomKey(CustomKeyboard keyboard, Resources res, Keyboard.Row parent, int x, int y, XmlResourceParser parser) {
		super(res, parent, x, y, parser);
		this.keyboard = keyboard;
	}
	
	@Override
	public int[] getCurrentDrawableState() {
		return super.getCurrentDrawableState();
	}
	
	@Override
	public void onPressed() {
		pressable = !LKKeyboardView.isKeyPressBlocked();
		if(pressable)
			super.onPressed();
	}

	@Override
	public void onReleased(boolean inside) {
		if(pressable)
			super.onReleased(inside);
	}
}
