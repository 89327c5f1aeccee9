package com.lantavel.livekeyboard;

import android.media.SoundPool;

/**
 * Marks the sound pool as ready once a sample finishes loading.
 */
class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

    final LKSoftKeyboard keyboard;

    SoundLoadListener(LKSoftKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    /**
     * Any completed load sets the flag; sampleId and status are not checked.
     */
    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        keyboard.wasShown = true;
    }
}
