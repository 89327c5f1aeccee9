package com.lantavel.livekeyboard;

import android.view.View;

/**
 * Passes the activity's drawer view to its drawer layout on click.
 */
class ThemeApplyClickListener implements View.OnClickListener {

    final LKThemeActivity activity;

    ThemeApplyClickListener(LKThemeActivity activity) {
        this.activity = activity;
    }

    /**
     * Passes drawerView to the drawer layout's h method; the clicked view is unused.
     */
    @Override
    public void onClick(View v) {
        activity.drawerLayout.h(activity.drawerView);
    }
}
