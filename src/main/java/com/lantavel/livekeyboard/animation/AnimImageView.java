/*
 * View that loops an animated theme's image frames. Loader.load runs off the main thread: it
 * collects drawables named name + "00", "01" and so on until an id is missing, publishes the list,
 * and schedules FrameDrawer on a main-looper handler. FrameDrawer.run advances currentFrame every
 * 100 ms and stops once the view has no parent. The view's measured size comes from FrameDrawer's
 * viewWidth and viewHeight, which the caller sets.
 */
package com.lantavel.livekeyboard.animation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.lantavel.livekeyboard.store.PackageResources;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays an animated theme's frames (name + "00", "01", ...) from the theme package.
 */
public class AnimImageView extends View {

	static final int FRAME_DELAY = 100;

	public final Loader loader = new Loader();
	public final FrameDrawer frameDrawer = new FrameDrawer();
	/**
	 * Replaced as a whole and never changed in place, so the main thread reads either the old list
	 * or the complete new one.
	 */
	volatile List<Drawable> frames = new ArrayList<Drawable>();
	int currentFrame;
	final Handler handler = new Handler(Looper.getMainLooper());

	public AnimImageView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(frameDrawer.viewWidth, widthMeasureSpec),
				resolveSize((int) frameDrawer.viewHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		frameDrawer.draw(canvas);
	}

	/**
	 * Reads the frames; called off the main thread (ResourceLoadTask).
	 */
	public class Loader {
		public void load(Context context, String name) {
			String pkg = PackageResources.getThemePackage(context);
			Resources res = PackageResources.getPackageResources(context, pkg);
			List<Drawable> loaded = new ArrayList<Drawable>();
			// Stops at the first missing id: frames 00 to 11 with no 12 give 12 frames. Null
			// resources give an empty list, and nothing is drawn.
			for (int i = 0; res != null; i++) {
				int id = res.getIdentifier(name + String.format("%02d", i), "drawable", pkg);
				if (id == 0) {
					break;
				}
				loaded.add(res.getDrawable(id));
			}
			frames = loaded;
			postInvalidate();
			// The handler runs on the main looper, so the frame steps and invalidate happen on the
			// UI thread even though load does not.
			handler.postDelayed(frameDrawer, FRAME_DELAY);
		}
	}

	/**
	 * Draws the current frame scaled to the view, and steps to the next frame on a timer while
	 * the view is in a layout.
	 */
	public class FrameDrawer implements Runnable {
		float viewHeight;
		int viewWidth;

		public void setViewHeight(float height) {
			viewHeight = height;
		}

		public void setViewWidth(int width) {
			viewWidth = width;
		}

		void draw(Canvas canvas) {
			List<Drawable> current = frames;
			if (current.isEmpty()) {
				return;
			}
			// The modulo keeps the index inside the list when a new load published a shorter list.
			Drawable frame = current.get(currentFrame % current.size());
			frame.setBounds(0, 0, getWidth(), getHeight());
			frame.draw(canvas);
		}

		@Override
		public void run() {
			// Removing pending posts first keeps a second load from starting a second, parallel
			// timer chain.
			handler.removeCallbacks(this);
			// A detached view or an empty list ends the chain; only another load starts it again.
			if (getParent() == null || frames.isEmpty()) {
				return;
			}
			currentFrame = (currentFrame + 1) % frames.size();
			invalidate();
			handler.postDelayed(this, FRAME_DELAY);
		}
	}
}
