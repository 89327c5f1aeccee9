/*
 * Reads the sound and vibration flags and the Key_Vol value, shows them on two switches and a seek
 * bar, then attaches one listener per control.
 */
package com.lantavel.livekeyboard;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.Switch;

/**
 * Sound settings: key sound on/off, vibration on/off and the key sound volume (0..15, stored as
 * Key_Vol; the keyboard plays at Key_Vol/15).
 */
public class LKSoundSetting extends BaseActivity {

	SharedPreferences.Editor editor;
	SeekBar volumeBar;
	float volume;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lk_sound_setting);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = prefs.edit();
		String pkg = getPackageName();
		// Uses the same keys and defaults as LKSettingsActivity: sound off, vibration on.
		boolean soundOn = prefs.getBoolean(pkg + ".ENABLE_SOUND", false);
		// Stored as a float; with nothing saved it starts at 1.
		volume = prefs.getFloat("Key_Vol", 1.0f);

		Switch soundSwitch = (Switch) findViewById(R.id.soundSwitch);
		Switch vibrationSwitch = (Switch) findViewById(R.id.vibrationSwitch);
		volumeBar = (SeekBar) findViewById(R.id.volumeBar);

		// Stored values first, listeners after, so showing them writes nothing.
		soundSwitch.setChecked(soundOn);
		vibrationSwitch.setChecked(prefs.getBoolean(pkg + ".ENABLE_VIBRATION", true));
		// Max is set before progress, so a stored value above 15 is clamped to 15 instead of being
		// kept against the default max.
		volumeBar.setMax(15);
		// The cast truncates, so 7.9 shows as 7.
		volumeBar.setProgress((int) volume);
		// The volume bar only responds while the key sound is on.
		volumeBar.setEnabled(soundOn);

		soundSwitch.setOnCheckedChangeListener(new SoundToggleListener(this));
		vibrationSwitch.setOnCheckedChangeListener(new VibrationToggleListener(this));
		volumeBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));

		// One click listener serves both the volume row and the back control.
		SoundSettingClickListener clickListener = new SoundSettingClickListener(this);
		findViewById(R.id.llseek).setOnClickListener(clickListener);
		findViewById(R.id.back).setOnClickListener(clickListener);
	}
}
