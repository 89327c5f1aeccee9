/*
 * Click handler that forces the soft keyboard open for the sound screen's input view.
 */
package com.lantavel.livekeyboard;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardClickListener implements View.OnClickListener  {
	   final LKChangeSoundActivity activity;

	   ShowKeyboardClickListener(LKChangeSoundActivity a){
	       activity = a;
	   }
 
	@Override
	public void onClick(View v) {
	
		
		activity.inputMethodManager.toggleSoftInputFromWindow(activity.inputView.getWindowToken(),
				InputMethodManager.SHOW_FORCED, 0);
		// The forced showSoftInput after the toggle asks for the keyboard to be shown even if the
		// toggle hid it.
		activity.inputMethodManager.showSoftInput(activity.inputView,
				InputMethodManager.SHOW_FORCED, null);
		}
	}
