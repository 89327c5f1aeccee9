package com.lantavel.livekeyboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lantavel.livekeyboard.store.PrefKeys;

/**
 * Takes ACTION_SET_FONT, from the font screen or from a font package: stores the font's package,
 * name and asset path, then asks the keyboard to redraw its keys.
 */
public class LKChangeFontReciever extends BroadcastReceiver {

	public LKChangeFontReciever() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!KeyboardUtils.actionSetFont.equals(intent.getAction())) {
			return;
		}
		String fontPackage = intent.getStringExtra(KeyboardUtils.extraPackageName);
		if (fontPackage == null) {
			fontPackage = context.getPackageName();
		}
		String font = intent.getStringExtra(PrefKeys.FONT);
		String fontPath = intent.getStringExtra(PrefKeys.FONT_PATH);
		// A package that sends only the file name keeps its font at the root of its assets.
		if (fontPath == null) {
			fontPath = font;
		}
		if (fontPath != null) {
			SharedPreferences.Editor editor = PreferenceManager
					.getDefaultSharedPreferences(context.getApplicationContext()).edit();
			editor.putString(PrefKeys.FONT_PACKAGE, fontPackage);
			editor.putString(PrefKeys.FONT, font != null ? font : fontPath);
			editor.putString(PrefKeys.FONT_PATH, fontPath);
			editor.commit();
		}
		context.sendBroadcast(new Intent(KeyboardUtils.actionUpdateKeys));
	}
}
