package com.lantavel.livekeyboard;

/**
 * Adds the composed word to the user dictionary when it is not stored there yet.
 */
class WordCheckRunnable implements Runnable {

    final LKSoftKeyboard keyboard;

    WordCheckRunnable(LKSoftKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    /**
     * Reads composingText when it runs, not when it was posted. The hasWord check stops duplicate
     * dictionary entries.
     */
    @Override
    public void run() {
        if (!keyboard.userDictionary.hasWord(keyboard.composingText.toString())) {
            keyboard.userDictionary.addWord(keyboard.composingText.toString());
        }
    }
}
