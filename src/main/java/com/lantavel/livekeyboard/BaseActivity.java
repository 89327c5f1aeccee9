/*
 * Base activity that tracks lifecycle state for its subclasses: a static flag is true between
 * onResume and onPause, and a per-instance flag is set once onDestroy runs.
 */
package com.lantavel.livekeyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;

@SuppressLint("NewApi")
public class BaseActivity extends FragmentActivity {

	public static final int grayColor=0xffdadbdb;
	public static final int blueColor=0xff01b9ff;
	public static int lightGrayColor=0xfff2f2f2;
	public static int noColor=0xffffffff;
	/**
	 * Static, so every subclass shares it; pausing any one of them clears it for all.
	 */
	protected static boolean isResumed = false;
	public BaseActivity() {
	}

	@Override
	public View onCreateView(View parent, String name, Context context,
			AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	boolean isDestroyed;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroyed = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isResumed = false;
	};

	@Override
	protected void onResume() {
		// Set before super.onResume, so code that runs during the resume already sees true.
		isResumed = true;
		super.onResume();
	}

	
}
