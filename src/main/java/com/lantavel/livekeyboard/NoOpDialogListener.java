package com.lantavel.livekeyboard;

import android.content.DialogInterface;

/**
 * Default no-op handler for dialogs that only need dismissal.
 */
class NoOpDialogListener implements DialogInterface.OnClickListener {

    final LKThemeActivity activity;

    NoOpDialogListener(LKThemeActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing; the dialog closes by itself after a button press.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
