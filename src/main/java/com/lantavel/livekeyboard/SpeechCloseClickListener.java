package com.lantavel.livekeyboard;

import android.view.View;

/**
 * Reports to the speech panel's callback that the panel should close.
 */
class SpeechCloseClickListener implements View.OnClickListener {

    final LKSpeechToText speech;

    SpeechCloseClickListener(LKSpeechToText speech) {
        this.speech = speech;
    }

    /**
     * Only reports finish; the callback dismisses the popup and restores the rows.
     */
    @Override
    public void onClick(View v) {
        speech.callback.onFinished();
    }
}
