/*
 * Click handler shared by the sound settings screen's views, chosen by view id.
 */
package com.lantavel.livekeyboard;

import android.view.View;
import android.widget.Toast;

/**
 * Routes taps from the sound settings back button and the volume row.
 */
class SoundSettingClickListener implements View.OnClickListener {

    final LKSoundSetting setting;

    SoundSettingClickListener(LKSoundSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                setting.onBackPressed();
                break;
            // Tapping the volume row only shows a hint toast. The volume bar itself is enabled or
            // disabled by the sound toggle's listener.
            case R.id.llseek:
                Toast.makeText(setting.getApplicationContext(), "First Enable the Sound on key press option", 2).show();
                break;
        }
    }
}
