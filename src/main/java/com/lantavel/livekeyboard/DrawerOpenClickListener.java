package com.lantavel.livekeyboard;

import android.view.View;

/**
 * Passes the activity's drawer view to its drawer layout on click.
 */
class DrawerOpenClickListener implements View.OnClickListener {

    final LKThemeActivity activity;

    DrawerOpenClickListener(LKThemeActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens drawerView in the drawer layout; the clicked view is unused.
     */
    @Override
    public void onClick(View v) {
        activity.drawerLayout.openDrawer(activity.drawerView);
    }
}
