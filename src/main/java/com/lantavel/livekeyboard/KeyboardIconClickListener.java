/*
 * Dispatches taps on the keyboard shell's icons by view id to the soft keyboard. The down icons
 * hide the keyboard, the media icons close the menu panel and pass a negative code to onKey, and
 * the letters icon brings back the main content. panelOpen is cleared on each path that hides the
 * keyboard or returns to letters.
 */
package com.lantavel.livekeyboard;

import android.view.View;
import android.widget.Toast;

/**
 * Responds to keyboard-shell icon taps by toggling panels and triggering key events.
 */
class KeyboardIconClickListener implements View.OnClickListener {

    final LKSoftKeyboard keyboard;

    KeyboardIconClickListener(LKSoftKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View v) {
        // An id not listed in the cases does nothing.
        switch (v.getId()) {
            case R.id.downIcon:
                keyboard.panelOpen = false;
                // The full down icon also hides the menu panel, the content and the main row, so
                // the shell starts collapsed next time.
                keyboard.requestHideSelf(0);
                keyboard.hideMenuPanel();
                keyboard.hideContent();
                keyboard.hideMainRow();
                break;
            case R.id.menuIcon:
                keyboard.toggleMenuPanel();
                break;
            case R.id.ibemoji:
                keyboard.hideMenuPanel();
                // Media icons pass onKey a negative code and a null key array. What each code does
                // is decided in the keyboard's onKey.
                keyboard.onKey(-10, null);
                break;
            case R.id.ibart:
                keyboard.hideMenuPanel();
                keyboard.onKey(-11, null);
                break;
            case R.id.ibstk:
                keyboard.hideMenuPanel();
                // The sticker and gif codes are wrapped because onKey can throw for them. Any
                // exception becomes a toast instead of reaching the input method.
                try {
                    keyboard.onKey(-13, null);
                } catch (Exception ex) {
                    Toast.makeText(keyboard.getApplicationContext(), "First Open The Live Keyboard...!", 2).show();
                }
                break;
            case R.id.ibgif:
                keyboard.hideMenuPanel();
                try {
                    keyboard.onKey(-14, null);
                } catch (Exception ex) {
                    Toast.makeText(keyboard.getApplicationContext(), "First Open The Live Keyboard...!", 2).show();
                }
                break;
            case R.id.ibemoti:
                keyboard.hideMenuPanel();
                keyboard.onKey(-12, null);
                break;
            // Hides the menu, every media panel and the sub row before showing the content, so
            // only the letters view remains.
            case R.id.abcIcon:
                keyboard.hideMenuPanel();
                keyboard.hideEmojiPanel();
                keyboard.hideEmojiArtPanel();
                keyboard.hideEmotiPanel();
                keyboard.hideStickerPanel();
                keyboard.hideGifPanel();
                keyboard.hideSubRow();
                keyboard.showContent();
                keyboard.panelOpen = false;
                break;
            // Unlike downIcon, this only hides the keyboard and leaves panels and rows untouched.
            case R.id.downIconSub:
                keyboard.panelOpen = false;
                keyboard.requestHideSelf(0);
                break;
        }
    }
}
