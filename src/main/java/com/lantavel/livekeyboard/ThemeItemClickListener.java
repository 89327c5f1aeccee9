/*
 * Item click handler for the theme list that looks up the tapped position in themePackages. Any
 * other package is broadcast with the set-theme action and stored as the PACKAGE preference. The
 * same value is mirrored into PrefKeys.THEME_KEY, and the adapter is refreshed.
 */
package com.lantavel.livekeyboard;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lantavel.livekeyboard.store.PrefKeys;

/**
 * Handles taps on a theme in the theme list: the app's own package opens a dialog,
 * any other package is applied and broadcast right away.
 */
class ThemeItemClickListener implements AdapterView.OnItemClickListener {

    final LKThemeActivity activity;

    ThemeItemClickListener(LKThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.themePackages.get(position).equals(activity.getApplicationContext().getPackageName())) {
            activity.showApplyDialog(position);
        } else {
            Intent intent = new Intent();
            // The package travels under both the utility's extra key and EXTRA_TEXT, with an APPLY
            // flag set to true.
            intent.putExtra(KeyboardUtils.extraPackageName, activity.themePackages.get(position));
            intent.putExtra("APPLY", true);
            intent.putExtra(Intent.EXTRA_TEXT, activity.themePackages.get(position));
            intent.setAction(KeyboardUtils.actionSetTheme);
            activity.sendBroadcast(intent);
            activity.editor.putString("PACKAGE", activity.themePackages.get(position)).commit();
            // THEME_KEY is read back after the commit and falls back to its old value if PACKAGE
            // is absent, so the static key matches what was stored.
            PrefKeys.THEME_KEY = LKThemeActivity.preferences.getString("PACKAGE", PrefKeys.THEME_KEY);
            activity.editor.commit();
            // Redraws the list rows after the stored package has changed.
            activity.themeAdapter.notifyDataSetChanged();
        }
    }
}
