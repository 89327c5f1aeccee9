/*
 * Replaces KeyboardView's key drawing with rounded rectangles, theme colours and a typeface from a
 * font package's assets, and shows every touch to a gesture detector first. When the detector
 * claims an event, the superclass gets a cancel instead, and a static flag blocks key presses
 * until the finger lifts. setTheme can be called again to reload colours and font and redraw.
 */
package com.lantavel.livekeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.PopupWindow;

import com.lantavel.livekeyboard.store.PackageResources;
import com.lantavel.livekeyboard.store.PrefKeys;

import java.util.Arrays;

/**
 * The keyboard view: draws the keys in the theme's colours and the chosen font, and turns flings
 * into the service's swipe handlers.
 */
public class LKKeyboardView extends KeyboardView {

	private static boolean keyPressBlocked;

	int keyTextColor, keyColor, firstSuggestionColor, suggestionColor, padColor;
	Typeface keyTypeface = Typeface.DEFAULT;
	boolean selectionMode;
	boolean suppressKeyInput;
	boolean qwertyOn;
	int swipeThreshold;
	boolean disambiguateSwipe = true;
	boolean swipeRejected;
	final VelocityTracker velocityTracker = new VelocityTracker();
	PopupWindow previewPopup;
	private final GestureDetector swipeDetector;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF keyRect = new RectF();

	public LKKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This is 500 scaled by display density, e.g. 1000 on a density-2 screen.
		swipeThreshold = (int) (500 * getResources().getDisplayMetrics().density);
		swipeDetector = new GestureDetector(context, new SwipeGestureListener(this));
		// Long-press detection is off, so a held key produces no long-press callback from the
		// detector.
		swipeDetector.setIsLongpressEnabled(false);
		paint.setTextAlign(Paint.Align.CENTER);
		setTheme(context);
	}

	/** Presses are blocked from a recognised swipe until its gesture ends. */
	static boolean isKeyPressBlocked() {
		return keyPressBlocked;
	}

	public void setQwertyOn(boolean qwertyOn) {
		this.qwertyOn = qwertyOn;
	}

	/**
	 * Reads the theme package's colours (the app's own colours when it lacks one) and the font
	 * the preferences name, from the assets of the font's package.
	 */
	public void setTheme(Context context) {
		keyTextColor = themeColor(context, "key_text_color", R.color.key_text_color);
		keyColor = themeColor(context, "key_color", R.color.key_color);
		firstSuggestionColor = themeColor(context, "first_suggestion_color", R.color.first_suggestion_color);
		suggestionColor = themeColor(context, "suggestion_color", R.color.suggestion_color);
		padColor = themeColor(context, "pad_color", R.color.pad_color);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String fontPath = prefs.getString(PrefKeys.FONT_PATH, null);
		AssetManager assets = PackageResources.getPackageAssets(context,
				prefs.getString(PrefKeys.FONT_PACKAGE, context.getPackageName()));
		// Reset first, so a cleared path or a failed load drops the previous font rather than
		// keeping it.
		keyTypeface = Typeface.DEFAULT;
		if (fontPath != null && assets != null) {
			try {
				keyTypeface = Typeface.createFromAsset(assets, fontPath);
			} catch (RuntimeException e) {
				// a missing font keeps the default typeface
			}
		}
		paint.setTypeface(keyTypeface);
		invalidateAllKeys();
	}

	private static int themeColor(Context context, String name, int ownColor) {
		int color = PackageResources.getColorResource(name, context);
		// Zero counts as not found, so the app's own colour is used instead.
		return color != 0 ? color : context.getResources().getColor(ownColor);
	}

	/** KeyboardView has no typeface, so the keys are drawn here instead of by the superclass. */
	@Override
	public void onDraw(Canvas canvas) {
		Keyboard keyboard = getKeyboard();
		if (keyboard == null) {
			return;
		}
		for (Keyboard.Key key : keyboard.getKeys()) {
			int x = key.x + getPaddingLeft();
			int y = key.y + getPaddingTop();
			// Inset 2 pixels on every side so neighbouring keys show a gap.
			keyRect.set(x + 2, y + 2, x + key.width - 2, y + key.height - 2);
			paint.setColor(key.pressed ? keyTextColor : keyColor);
			// Alpha is set after setColor, which would otherwise overwrite it; pressed keys show
			// at 96 of 255.
			paint.setAlpha(key.pressed ? 96 : 255);
			canvas.drawRoundRect(keyRect, 6, 6, paint);
			if (key.label != null) {
				String label = key.label.toString();
				// Only short labels change case: "q" becomes "Q", while a three-character label
				// such as "abc" is left as it is.
				if (keyboard.isShifted() && label.length() < 3) {
					label = label.toUpperCase();
				}
				paint.setColor(keyTextColor);
				// Single characters take half the key height and longer labels 30%, so a 120-pixel
				// key gives 60 or 36.
				paint.setTextSize(key.height * (label.length() > 1 ? 0.3f : 0.5f));
				// ascent is negative, so subtracting half of ascent plus descent centres the
				// glyphs on the rectangle's middle.
				canvas.drawText(label, keyRect.centerX(),
						keyRect.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
			} else if (key.icon != null) {
				Drawable icon = key.icon;
				// An unknown intrinsic size falls back to the key size, and both sides are capped
				// by the key; a 60-pixel icon in a 100-pixel key starts 20 pixels in.
				int w = Math.min(icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : key.width, key.width);
				int h = Math.min(icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : key.height, key.height);
				int left = x + (key.width - w) / 2;
				int top = y + (key.height - h) / 2;
				icon.setBounds(left, top, left + w, top + h);
				icon.draw(canvas);
			}
		}
	}

	/**
	 * The last four samples feed the velocity tracker the swipe listener reads. A recognised swipe
	 * cancels the key under the finger; its blocking ends with the gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		int action = me.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			swipeRejected = false;
			// A zero timestamp marks an empty slot, so each gesture starts with no samples.
			Arrays.fill(velocityTracker.timestamps, 0);
		}
		// Batched historical points go in before the current one, keeping the samples in time
		// order.
		for (int i = 0; i < me.getHistorySize(); i++) {
			addSample(me.getHistoricalX(i), me.getHistoricalY(i), me.getHistoricalEventTime(i));
		}
		addSample(me.getX(), me.getY(), me.getEventTime());
		boolean handled = swipeDetector.onTouchEvent(me);
		if (handled) {
			suppressKeyInput = true;
			keyPressBlocked = true;
			MotionEvent cancel = MotionEvent.obtain(me);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			// The superclass gets a cancel copy instead of the event, so the key under the finger
			// is released without being typed.
			super.onTouchEvent(cancel);
			cancel.recycle();
		} else {
			handled = super.onTouchEvent(me);
		}
		// Cleared after the event is handled, so the up that ends a swipe still runs with presses
		// blocked.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			suppressKeyInput = false;
			keyPressBlocked = false;
		}
		return handled;
	}

	private void addSample(float x, float y, long time) {
		VelocityTracker t = velocityTracker;
		int n = 0;
		// Finds the first empty slot; once all four are full the oldest is shifted out, so t1..t4
		// plus t5 leaves t2..t5.
		while (n < 4 && t.timestamps[n] != 0) {
			n++;
		}
		if (n == 4) {
			System.arraycopy(t.xPositions, 1, t.xPositions, 0, 3);
			System.arraycopy(t.yPositions, 1, t.yPositions, 0, 3);
			System.arraycopy(t.timestamps, 1, t.timestamps, 0, 3);
			n = 3;
		}
		t.xPositions[n] = x;
		t.yPositions[n] = y;
		t.timestamps[n] = time;
	}

	@Override
	public void swipeRight() {
		super.swipeRight();
	}

	@Override
	public void swipeLeft() {
		super.swipeLeft();
	}

	@Override
	public void swipeUp() {
		super.swipeUp();
	}

	@Override
	public void swipeDown() {
		super.swipeDown();
	}
}
