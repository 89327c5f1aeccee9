/*
 * Re-themes a live keyboard on broadcast. It cancels any image load in flight, then reapplies and
 * redraws the view's theme and reloads the language indexes from preferences. Next it rebuilds the
 * keyboards or recreates the speech panel, resets candidates, refreshes the video view and resizes
 * to the last width. Nothing happens before the keyboard view exists.
 */
package com.lantavel.livekeyboard;

import android.content.Context;
import android.content.Intent;

import com.lantavel.livekeyboard.store.LKThemeReciever;

/**
 * Reapplies the keyboard theme and language setup when a theme change is broadcast.
 */
class ThemeChangeReceiver extends LKThemeReciever {

    final LKSoftKeyboard keyboard;

    ThemeChangeReceiver(LKSoftKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (keyboard.keyboardView != null) {
            if (keyboard.imageLoadTask != null) {
                keyboard.imageLoadTask.cancel(true);
            }
            keyboard.keyboardView.setTheme(context);
            keyboard.keyboardView.invalidate();
            keyboard.mediaActive = true;
            LKSoftKeyboard.currentLang = keyboard.langPrefs.getInt("CurrentLang", 0);
            keyboard.prevLang = keyboard.langPrefs.getInt("PrevLang", -1);
            // Keyboards are rebuilt only when the stored languages differ. For example,
            // CurrentLang 1 and PrevLang 0 rebuild them, while both set to 2 only recreate the
            // speech panel. A missing PrevLang reads as -1.
            if (keyboard.prevLang != LKSoftKeyboard.currentLang) {
                keyboard.setupKeyboards();
            } else {
                keyboard.speechToText = new LKSpeechToText(keyboard, null);
            }
            keyboard.resetCandidates();
            if (keyboard.dynamicVideoView != null) {
                keyboard.dynamicVideoView.refresh();
            }
            keyboard.resizeKeyboard(keyboard.lastWidth);
        }
    }
}
