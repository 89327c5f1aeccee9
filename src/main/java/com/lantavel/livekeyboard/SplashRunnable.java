/*
 * Splash step that starts the intro slider when the intro has not been shown, and otherwise starts
 * the launch activity. In both cases it finishes the splash, so Back cannot return to it.
 */
package com.lantavel.livekeyboard;

import android.content.Intent;

import live.slider.LKSliderActivity;

/**
 * Opens the intro slider or the launch screen, then closes the splash screen.
 */
class SplashRunnable implements Runnable {

    final LKSplashActivity activity;

    SplashRunnable(LKSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isIntroShown()) {
            activity.startActivity(new Intent(activity.getApplicationContext(), LKSliderActivity.class));
        } else {
            Intent intent = new Intent(activity, LKLaunchActivity.class);
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
