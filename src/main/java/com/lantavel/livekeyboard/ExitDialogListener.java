package com.lantavel.livekeyboard;

import android.content.DialogInterface;
import android.os.Build;

/**
 * Closes the theme activity when the dialog button is pressed.
 */
class ExitDialogListener implements DialogInterface.OnClickListener {

    final LKThemeActivity activity;

    ExitDialogListener(LKThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // On API 21 and later the task is also removed from recents; earlier versions only finish.
        if (Build.VERSION.SDK_INT >= 21) {
            activity.finishAndRemoveTask();
        } else {
            activity.finish();
        }
    }
}
