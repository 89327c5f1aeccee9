/*
 * Builds a focused EditText in a plain activity and drives the keyboard service through the calls
 * Android makes when an input method attaches to a field, so tests can type through onKey and read
 * what reached the field.
 */
package com.lantavel.livekeyboard;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

/** Starts the keyboard service as Android binds it, typing into a real text field. */
final class KeyboardHarness {
	final LKSoftKeyboard service;
	final Activity activity;
	final EditText field;

	private KeyboardHarness(int inputType, int imeOptions) {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		field = new EditText(activity);
		field.setInputType(inputType);
		field.setImeOptions(imeOptions);
		activity.setContentView(field);
		// Window focus is given by hand so the field acts as focused inside a focused window.
		field.requestFocus();
		((ShadowViewRootImpl) Shadow.extract(field.getViewRootImpl())).callWindowFocusChanged(true);
		service = Robolectric.buildService(LKSoftKeyboard.class).create().get();
		service.onInitializeInterface();
		service.setInputView(service.onCreateInputView());
		startInput();
	}

	static KeyboardHarness start(int inputType) {
		return new KeyboardHarness(inputType, EditorInfo.IME_NULL);
	}

	static KeyboardHarness start(int inputType, int imeOptions) {
		return new KeyboardHarness(inputType, imeOptions);
	}

	/** Binds the field again (startInput, then onStartInputView), as when the field gets focus. */
	void startInput() {
		EditorInfo info = new EditorInfo();
		// onCreateInputConnection fills info with the field's input type and IME options before
		// startInput receives it.
		service.onCreateInputMethodInterface().startInput(field.onCreateInputConnection(info), info);
		service.onStartInputView(info, false);
	}

	void type(String text) {
		for (char c : text.toCharArray()) {
			// Each character goes in as its own key code, with a one-entry codes array.
			service.onKey(c, new int[] {c});
		}
	}

	String text() {
		return field.getText().toString();
	}
}
