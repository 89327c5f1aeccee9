/*
 * Writes the sound-on-keypress switch to preferences under the package-name-prefixed ENABLE_SOUND
 * key. It enables the volume bar only while sound is on.
 */
package com.lantavel.livekeyboard;

import android.widget.CompoundButton;

/**
 * Persists the sound-enabled preference and enables the volume control accordingly.
 */
class SoundToggleListener implements CompoundButton.OnCheckedChangeListener {

    final LKSoundSetting setting;

    SoundToggleListener(LKSoundSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean enabled) {
        // commit writes synchronously, so the value is stored before the bar changes state.
        setting.editor.putBoolean(setting.getPackageName() + ".ENABLE_SOUND", enabled).commit();
        setting.volumeBar.setEnabled(enabled);
    }
}
