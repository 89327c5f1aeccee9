/*
 * Once text-to-speech has started, sets US English. If that language is usable, speaks the text
 * currently selected in the input connection.
 */
package com.lantavel.livekeyboard;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Reads the current input-connection selection aloud when TTS initialization finishes.
 */
class SpeechInitListener implements TextToSpeech.OnInitListener {

    final LKSoftKeyboard keyboard;

    SpeechInitListener(LKSoftKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            int result = keyboard.tts.setLanguage(Locale.US);
            if (result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED) {
                // Starts empty so that a missing selection still reaches speak.
                String selected = "";
                try {
                    // A null input connection, or a null return when nothing is selected, makes
                    // this throw. The catch then keeps the empty default.
                    selected = keyboard.inputConnection.getSelectedText(0).toString();
                } catch (NullPointerException npe) {
                    // no selection available
                }
                // QUEUE_FLUSH drops anything still queued, so only this text is spoken.
                keyboard.tts.speak(selected, TextToSpeech.QUEUE_FLUSH, null);
            }
        }
    }
}
