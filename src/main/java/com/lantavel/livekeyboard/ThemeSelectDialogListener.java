/*
 * Dialog button handler that stores the theme package at the index given at construction. It
 * updates THEME_KEY and the list, then broadcasts the set-theme action.
 */
package com.lantavel.livekeyboard;

import android.content.DialogInterface;
import android.content.Intent;

import com.lantavel.livekeyboard.store.PrefKeys;

/**
 * Persists the chosen theme package and broadcasts the theme change.
 */
class ThemeSelectDialogListener implements DialogInterface.OnClickListener {

    final LKThemeActivity activity;
    private final int index;

    ThemeSelectDialogListener(LKThemeActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.editor.putString("PACKAGE", activity.themePackages.get(index)).commit();
        PrefKeys.THEME_KEY = LKThemeActivity.preferences.getString("PACKAGE", PrefKeys.THEME_KEY);
        activity.editor.commit();
        activity.themeAdapter.notifyDataSetChanged();
        // This broadcast carries only the package extra. Its value is taken from THEME_KEY after
        // the refresh, so it matches what was just stored.
        Intent intent = new Intent(KeyboardUtils.actionSetTheme);
        intent.putExtra(KeyboardUtils.extraPackageName, PrefKeys.THEME_KEY);
        activity.sendBroadcast(intent);
    }
}
