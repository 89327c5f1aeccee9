// Stand-in: a replacement for an emoji keyboard library that isn't served here, written from how
// LKSoftKeyboard calls it. p is its repeat-while-held touch listener for the backspace button.
package hani.momanii.supernova_emoji_library.Helper;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Clicks once on press, then again after initialDelay ms and every interval ms until the touch
 * ends.
 */
public class p implements View.OnTouchListener {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final int initialDelay;
	private final int interval;
	private final View.OnClickListener listener;
	private View pressed;

	private final Runnable repeat = new Runnable() {
		@Override
		public void run() {
			if (pressed != null) {
				handler.postDelayed(this, interval);
				listener.onClick(pressed);
			}
		}
	};

	public p(int initialDelay, int interval, View.OnClickListener listener) {
		this.initialDelay = initialDelay;
		this.interval = interval;
		this.listener = listener;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			handler.removeCallbacks(repeat);
			pressed = view;
			view.setPressed(true);
			handler.postDelayed(repeat, initialDelay);
			listener.onClick(view);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			handler.removeCallbacks(repeat);
			view.setPressed(false);
			pressed = null;
			return true;
		}
		return false;
	}
}
