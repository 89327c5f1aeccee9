/*
 * Click handler that makes the clicked row the current language and saves it under CurrentLang. It
 * then broadcasts actionUpdateKeys and redraws the adapter, so the checked icon moves to the
 * clicked row.
 */
package com.lantavel.livekeyboard;

import android.content.Intent;
import android.view.View;

class LanguageClickListener implements View.OnClickListener {
	final LanguageAdapter adapter;

	private final int position;

	LanguageClickListener(LanguageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		LKSoftKeyboard.currentLang = position;
		adapter.editor.putInt("CurrentLang", LKSoftKeyboard.currentLang);
		adapter.editor.apply();
		adapter.editor.commit();
		adapter.context.sendBroadcast(new Intent(KeyboardUtils.actionUpdateKeys));
		adapter.notifyDataSetChanged();
	}
}
