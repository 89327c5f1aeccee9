/*
 * Shows four check boxes filled from the stored flags, then gives all of them one shared change
 * listener and wires the back control.
 */
package com.lantavel.livekeyboard;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

/**
 * Settings: key sound, vibration, suggestions and default emoji, stored in the default
 * SharedPreferences that LKSoftKeyboard reads on each onStartInputView.
 */
public class LKSettingsActivity extends BaseActivity {

	CheckBox soundCheckBox, vibrationCheckBox, suggestionsCheckBox, emojiCheckBox;
	SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lk_settings);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = prefs.edit();
		// Each flag's key is the package name plus a suffix, e.g. "<package>.ENABLE_SOUND".
		String pkg = getPackageName();

		// The ids map in order: checkBox1 to sound, checkBox2 to vibration, checkBox3 to
		// suggestions and checkBox4 to default emoji.
		soundCheckBox = (CheckBox) findViewById(R.id.checkBox1);
		vibrationCheckBox = (CheckBox) findViewById(R.id.checkBox2);
		suggestionsCheckBox = (CheckBox) findViewById(R.id.checkBox3);
		emojiCheckBox = (CheckBox) findViewById(R.id.checkBox4);

		// Same defaults as LKSoftKeyboard.onStartInputView; set before the listener is bound.
		soundCheckBox.setChecked(prefs.getBoolean(pkg + ".ENABLE_SOUND", false));
		// Vibration and suggestions default to on, sound and default emoji to off.
		vibrationCheckBox.setChecked(prefs.getBoolean(pkg + ".ENABLE_VIBRATION", true));
		suggestionsCheckBox.setChecked(prefs.getBoolean(pkg + ".SHOW_SUGGESTIONS", true));
		emojiCheckBox.setChecked(prefs.getBoolean(pkg + ".ENABLE_DEF_EMOJI", false));

		// One instance serves all four boxes, so it tells them apart by the button each callback
		// passes.
		SettingsCheckListener checkListener = new SettingsCheckListener(this);
		soundCheckBox.setOnCheckedChangeListener(checkListener);
		vibrationCheckBox.setOnCheckedChangeListener(checkListener);
		suggestionsCheckBox.setOnCheckedChangeListener(checkListener);
		emojiCheckBox.setOnCheckedChangeListener(checkListener);

		findViewById(R.id.back).setOnClickListener(new SettingsClickListener(this));
	}
}
