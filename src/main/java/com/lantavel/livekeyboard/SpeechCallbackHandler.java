/*
 * Keyboard-side speech callback. Start sets the keyboard's active flag and launches a polling
 * thread, and stop clears that flag. Results are committed to the input connection, and finishing
 * dismisses the speech popup and restores the keyboard rows.
 */
package com.lantavel.livekeyboard;

import android.os.Handler;

/**
 * Handles callbacks from the speech-to-text panel and repeats backspace while the repeat flag is set.
 */
class SpeechCallbackHandler implements SpeechCallback {

    final LKSoftKeyboard keyboard;

    SpeechCallbackHandler(LKSoftKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onFinished() {
        keyboard.speechPopup.dismiss();
        keyboard.showMainRow();
        keyboard.showContent();
    }

    @Override
    public void onResult(String words) {
        keyboard.inputConnection.commitText(words, 1);
    }

    @Override
    public void onStopped() {
        keyboard.active = false;
    }

    @Override
    public void onStarted() {
        keyboard.active = true;
        // The no-argument Handler binds to the calling thread's looper, so the posted backspace
        // work runs there and not on the polling thread. Each start creates a new thread.
        Handler handler = new Handler();
        new PollingThread(this, handler).start();
    }
}
