/*
 * Stores the key sound volume as the float Key_Vol preference on each progress change, whether
 * made by the user or by code. The touch start and stop callbacks do nothing.
 */
package com.lantavel.livekeyboard;

import android.widget.SeekBar;

/**
 * Persists the key sound volume as the slider moves.
 */
class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

    final LKSoundSetting setting;

    VolumeSeekListener(LKSoundSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The int progress is saved as a float; for example, 40 becomes 40.0.
        setting.volume = progress;
        setting.editor.putFloat("Key_Vol", setting.volume).commit();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
