/*
 * Background loop that posts a backspace task to the given handler about every 100 ms while the
 * keyboard's active flag is true. Clearing the flag ends the loop after the current sleep.
 */
package com.lantavel.livekeyboard;

import android.os.Handler;

/**
 * Posts backspace handling every 100 ms while the keyboard's active flag stays set.
 */
class PollingThread extends Thread {

    final SpeechCallbackHandler callback;
    private final Handler handler;

    PollingThread(SpeechCallbackHandler callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void run() {
        while (callback.keyboard.active) {
            handler.post(new PollRunnable(this));
            try {
                // An interrupt is only logged, so the loop keeps running until active turns false.
                Thread.sleep(100);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
}
