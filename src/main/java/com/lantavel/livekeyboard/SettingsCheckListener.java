/*
 * Checkbox handler for the settings screen that saves four toggles as booleans, each under the
 * package name plus a fixed suffix. The view id picks the key, and any other id is ignored. Each
 * write is committed at once.
 */
package com.lantavel.livekeyboard;

import android.widget.CompoundButton;

class SettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
	final LKSettingsActivity activity;

	SettingsCheckListener(LKSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
			case R.id.checkBox1: {
				// The saved value is read from the activity's checkbox field, not from isChecked,
				// so that field must be the view with this id.
				activity.editor.putBoolean(activity.getPackageName() + ".ENABLE_SOUND", activity.soundCheckBox.isChecked()).commit();
				break;
			}

			case R.id.checkBox2: {
				activity.editor.putBoolean(activity.getPackageName() + ".ENABLE_VIBRATION", activity.vibrationCheckBox.isChecked()).commit();
				break;
			}

			case R.id.checkBox3: {
				activity.editor.putBoolean(activity.getPackageName() + ".SHOW_SUGGESTIONS", activity.suggestionsCheckBox.isChecked()).commit();
				break;
			}

			case R.id.checkBox4: {
				activity.editor.putBoolean(activity.getPackageName() + ".ENABLE_DEF_EMOJI", activity.emojiCheckBox.isChecked()).commit();
				break;
			}

			default:
				break;
		}
	}
}
