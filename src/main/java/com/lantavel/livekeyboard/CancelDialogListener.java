package com.lantavel.livekeyboard;

import android.content.DialogInterface;

/**
 * Cancels the dialog and keeps the theme activity open.
 */
class CancelDialogListener implements DialogInterface.OnClickListener {

    final LKThemeActivity activity;

    CancelDialogListener(LKThemeActivity activity) {
        this.activity = activity;
    }

    /**
     * cancel, unlike dismiss, also triggers the dialog's cancel listener if one is set.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
