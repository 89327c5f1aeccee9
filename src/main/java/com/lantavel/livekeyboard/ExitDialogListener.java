/*
 * Dialog button handler that closes the theme activity, picking the closing call by platform
 * level.
 */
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
        // On Lollipop and later, finishAndRemoveTask also removes the activity's task from
        // recents. Older platforms lack that call and get plain finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.finishAndRemoveTask();
        } else {
            activity.finish();
        }
    }
}
