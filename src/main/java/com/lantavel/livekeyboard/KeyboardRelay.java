/*
 * Keeps the soft keyboard as a KeyActionListener and adds no methods.
 */
package com.lantavel.livekeyboard;

class KeyboardRelay implements KeyActionListener {

    final LKSoftKeyboard keyboard;

    KeyboardRelay(LKSoftKeyboard keyboard) {
        this.keyboard = keyboard;
    }
}
