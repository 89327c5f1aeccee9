/*
 * Ties the listening toggle to the speech panel's recognizer. Checking it shows an indeterminate
 * progress bar, starts listening with the panel's prepared intent and shows the listening text.
 * Unchecking it hides the bar and stops listening.
 */
package com.lantavel.livekeyboard;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Starts or stops speech recognition when the listening toggle is flipped.
 */
class ListeningToggleListener implements CompoundButton.OnCheckedChangeListener {

    final LKSpeechToText speech;

    ListeningToggleListener(LKSpeechToText speech) {
        this.speech = speech;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            speech.progressBar.setVisibility(View.VISIBLE);
            speech.progressBar.setIndeterminate(true);
            speech.speechRecognizer.startListening(speech.recognizerIntent);
            speech.statusText.setText(speech.listeningText);
        } else {
            // This branch does not reset the status text.
            speech.progressBar.setIndeterminate(false);
            speech.progressBar.setVisibility(View.INVISIBLE);
            speech.speechRecognizer.stopListening();
        }
    }
}
