/*
 * Per-chip click handler created by SuggestionTask. It reports the chip's TextView and its
 * position in the strip to the keyboard and ignores the clicked-view argument.
 */
package com.lantavel.livekeyboard;

import android.view.View;
import android.widget.TextView;

/**
 * Forwards a tap on a candidate chip to {@link LKSoftKeyboard#onSuggestionClicked}.
 */
class SuggestionClickListener implements View.OnClickListener {

    final SuggestionTask task;
    private final TextView view;
    private final int index;

    SuggestionClickListener(SuggestionTask task, TextView view, int index) {
        this.task = task;
        this.view = view;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        task.keyboard.onSuggestionClicked(view, index);
    }
}
