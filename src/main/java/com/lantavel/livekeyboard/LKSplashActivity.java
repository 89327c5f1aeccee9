package com.lantavel.livekeyboard;

import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

/**
 * Launcher screen: shows the app name for a moment, then SplashRunnable opens the first-run
 * slider or the launch screen.
 */
public class LKSplashActivity extends BaseActivity {

	/** Preference set by LKSliderActivity once the first-run slider has been passed. */
	public static final String INTRO_SHOWN = "intro_shown";
	static final int SPLASH_MILLIS = 1500;
	final Handler handler = new Handler();
	SplashRunnable next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lk_splash);
		next = new SplashRunnable(this);
		handler.postDelayed(next, SPLASH_MILLIS);
	}

	/** Left early (back): nothing opens afterwards. */
	@Override
	protected void onDestroy() {
		handler.removeCallbacks(next);
		super.onDestroy();
	}

	boolean isIntroShown() {
		return PreferenceManager.getDefaultSharedPreferences(this).getBoolean(INTRO_SHOWN, false);
	}
}
