/*
 * Writes the vibration switch's state to preferences under the package-name-prefixed
 * ENABLE_VIBRATION key, committing synchronously on each change. Nothing else on screen changes.
 */
package com.lantavel.livekeyboard;

import android.widget.CompoundButton;

/**
 * Persists the vibration-on-tap preference for the sound settings screen.
 */
class VibrationToggleListener implements CompoundButton.OnCheckedChangeListener {

    final LKSoundSetting setting;

    VibrationToggleListener(LKSoundSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean enabled) {
        setting.editor.putBoolean(setting.getPackageName() + ".ENABLE_VIBRATION", enabled).commit();
    }
}
