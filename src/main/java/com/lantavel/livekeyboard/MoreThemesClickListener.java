/*
 * Click handler that starts the more-themes activity from the theme activity. The theme activity
 * is not finished, so it stays on the back stack.
 */
package com.lantavel.livekeyboard;

import android.content.Intent;
import android.view.View;

import live.moretheme.LKMoreThemeActivity;

/**
 * Opens the screen with more themes.
 */
class MoreThemesClickListener implements View.OnClickListener {

    final LKThemeActivity activity;

    MoreThemesClickListener(LKThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LKMoreThemeActivity.class);
        activity.startActivity(intent);
    }
}
