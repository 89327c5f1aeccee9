/*
 * Callbacks for the speech panel: press start and stop, recognized text, and closing.
 */
package com.lantavel.livekeyboard;

public interface SpeechCallback {
    void onFinished();

    void onResult(String str);

    void onStopped();

    void onStarted();
}
