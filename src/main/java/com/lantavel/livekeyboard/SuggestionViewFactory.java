package com.lantavel.livekeyboard;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class SuggestionViewFactory {

    Context context;
    LKKeyboardView keyboardView;

    public SuggestionViewFactory(Context context, LKKeyboardView keyAdapters) {
        this.context = context;
        this.keyboardView = keyAdapters;
    }

    /**
     * count is the chip's position: position 0 gets firstSuggestionColor and later chips get
     * suggestionColor.
     */
    TextView createView(int count, String text) {
        TextView inflatedview = new TextView(context);
        // The size is in sp and the padding in pixels.
        inflatedview.setTextSize(19);
        inflatedview.setPadding(15, 5, 15, 5);
        inflatedview.setGravity(Gravity.CENTER);
        inflatedview.setText(text);
        // Without a keyboard view the TextView keeps its default text color.
        if (keyboardView != null) {
            switch (count) {
                case 0:
                    inflatedview.setTextColor(keyboardView.firstSuggestionColor);
                    break;
                default:
                    inflatedview.setTextColor(keyboardView.suggestionColor);
                    break;
            }
        }
        return inflatedview;
    }
}
