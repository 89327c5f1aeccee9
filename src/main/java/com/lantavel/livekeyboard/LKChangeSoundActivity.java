package com.lantavel.livekeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

/**
 * Key sounds: picks the raw sound the keyboard plays on a key press (PrefKeys.soundKey), with a
 * text field to try it.
 */
public class LKChangeSoundActivity extends BaseActivity {

	// The keyboard's raw sound ids, in the order of R.array.sound_names.
	int[] soundIds = LKSoftKeyboard.soundResIds;
	int selectedSound;
	SharedPreferences.Editor editor;
	EditText inputView;
	InputMethodManager inputMethodManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lk_change_sound);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = prefs.edit();
		selectedSound = prefs.getInt("TYPE", 0);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputView = (EditText) findViewById(R.id.inputView);

		SoundAdapter adapter = new SoundAdapter(this, getResources().getStringArray(R.array.sound_names));
		ListView list = (ListView) findViewById(R.id.soundList);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new SoundItemClickListener(this, adapter));

		findViewById(R.id.btnShowKeyboard).setOnClickListener(new ShowKeyboardClickListener(this));
		findViewById(R.id.btnSoundSetting).setOnClickListener(new SoundSettingLaunchListener(this));
		findViewById(R.id.back).setOnClickListener(new ChangeSoundBackListener(this));
	}

	/** Whether this app's keyboard is among the enabled input methods. */
	boolean isKeyboardEnabled() {
		return LKLaunchActivity.isEnabled(this);
	}
}
