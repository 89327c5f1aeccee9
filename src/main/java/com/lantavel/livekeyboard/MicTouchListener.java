/*
 * Turns press and release on the mic view into the speech callback's onStarted and onStopped, so
 * one held press gives one start and one stop.
 */
package com.lantavel.livekeyboard;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards press and release touches to the speech panel's callback.
 */
class MicTouchListener implements View.OnTouchListener {

    final LKSpeechToText speech;

    MicTouchListener(LKSpeechToText speech) {
        this.speech = speech;
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d("check", "ACTION_DOWN");
                speech.callback.onStarted();
                break;
            case MotionEvent.ACTION_UP:
                Log.d("check", "ACTION_UP");
                speech.callback.onStopped();
                break;
        }
        // Returning true consumes every touch, including the moves and cancels ignored above, so
        // the view's own click handling never runs.
        return true;
    }
}
