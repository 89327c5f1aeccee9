/*
 * Voice input panel that feeds recognised speech to a SpeechCallback. The constructor inflates the
 * layout, creates a SpeechRecognizer with this view as its listener, and builds one free-form
 * recognition intent that asks for a single result. The recognizer's callbacks drive the progress
 * bar and the status text. A result, an error and detaching from the window all set the listening
 * toggle back to unchecked, so its change listener is where listening ends. The callback must be
 * set through setSpeechToTextListener before a result arrives, because onResults calls it without
 * a null check.
 */
package com.lantavel.livekeyboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;

/**
 * The voice input view the keyboard shows in a popup (key -445). The listening toggle starts and
 * stops the system speech recognizer; the words it recognises go to callback.onResult. Holding the
 * delete button repeats backspace, and the close button asks the callback to close the popup.
 */
public class LKSpeechToText extends LinearLayout implements RecognitionListener {

    /**
     * Set by setSpeechToTextListener; onResults and SpeechCloseClickListener call it directly.
     */
    SpeechCallback callback;
    ProgressBar progressBar;
    SpeechRecognizer speechRecognizer;
    Intent recognizerIntent;
    TextView statusText;
    String listeningText = "Listening...";
    private final ToggleButton listenToggle;

    public LKSpeechToText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.lk_speech_to_text, this, true);
        progressBar = (ProgressBar) findViewById(R.id.speech_progress);
        statusText = (TextView) findViewById(R.id.speech_status);
        listenToggle = (ToggleButton) findViewById(R.id.speech_listen);
        // Every recognizer callback below arrives on this view, because the view registers itself
        // as the listener.
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
        speechRecognizer.setRecognitionListener(this);
        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName());
        // Only one candidate is requested, and onResults reads only index 0.
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        listenToggle.setOnCheckedChangeListener(new ListeningToggleListener(this));
        findViewById(R.id.speech_delete).setOnTouchListener(new MicTouchListener(this));
        findViewById(R.id.speech_close).setOnClickListener(new SpeechCloseClickListener(this));
    }

    public void setSpeechToTextListener(SpeechCallback callback) {
        this.callback = callback;
    }

    /**
     * The popup is closing: a running recognition is stopped through the toggle.
     */
    @Override
    protected void onDetachedFromWindow() {
        // setChecked fires the toggle's change listener only when the state actually changes, so
        // an idle toggle does nothing here.
        listenToggle.setChecked(false);
        super.onDetachedFromWindow();
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
        // Leaves the indeterminate spinner so that the levels set in onRmsChanged become visible.
        progressBar.setIndeterminate(false);
    }

    /**
     * The level is roughly -2..10 dB; the bar shows 0..10.
     */
    @Override
    public void onRmsChanged(float rmsdB) {
        // The cast truncates toward zero: 6.7 shows as 6, and -1.5 becomes -1, which the bar
        // clamps to 0.
        progressBar.setProgress((int) rmsdB);
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
        // Goes back to the spinner while the recognizer works out the result.
        progressBar.setIndeterminate(true);
    }

    @Override
    public void onError(int error) {
        // No-match and speech-timeout share one retry message; an unlisted code shows its number,
        // for example "Voice input error 7".
        switch (error) {
            case SpeechRecognizer.ERROR_NO_MATCH:
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                statusText.setText("Didn't catch that. Try again");
                break;
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                statusText.setText("Microphone permission needed");
                break;
            default:
                statusText.setText("Voice input error " + error);
                break;
        }
        // An error ends listening through the toggle, the same way a result does.
        listenToggle.setChecked(false);
    }

    /**
     * The best match is handed to the callback, which commits it, and listening ends.
     */
    @Override
    public void onResults(Bundle results) {
        ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // A null or empty match list commits nothing, but the toggle is still unchecked below.
        if (matches != null && !matches.isEmpty()) {
            statusText.setText(matches.get(0));
            callback.onResult(matches.get(0));
        }
        listenToggle.setChecked(false);
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
