/*
 * Builds the plain TextView chips of the suggestion strip. Their color comes from the keyboard
 * view's theme when one is set.
 */
package com.lantavel.livekeyboard;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class SuggestionViewFactory {

    Context context;
    LKKeyboardView keyboardView;

    public SuggestionViewFactory(Context context, LKKeyboardView keyboardView) {
        this.context = context;
        this.keyboardView = keyboardView;
    }

    /**
     * position is the chip's position: position 0 gets firstSuggestionColor and later chips get
     * suggestionColor.
     */
    TextView createView(int position, String text) {
        TextView chip = new TextView(context);
        chip.setTextSize(19);
        // Text size is in scaled pixels but padding is in raw pixels (15 on the sides, 5 top and
        // bottom), so spacing does not scale with screen density.
        chip.setPadding(15, 5, 15, 5);
        chip.setGravity(Gravity.CENTER);
        chip.setText(text);
        // Without a keyboard view, the chip keeps the TextView's default text color.
        if (keyboardView != null) {
            switch (position) {
                case 0:
                    chip.setTextColor(keyboardView.firstSuggestionColor);
                    break;
                default:
                    chip.setTextColor(keyboardView.suggestionColor);
                    break;
            }
        }
        return chip;
    }
}
