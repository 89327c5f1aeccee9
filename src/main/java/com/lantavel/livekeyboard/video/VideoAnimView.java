/*
 * TextureView that plays a theme video in a loop at a size fixed in its constructor. The
 * constructor turns on looping and starts asynchronous preparation. The prepared and paused flags
 * let onPrepared, pausePlayback and onResume arrive in any order: playback starts only once
 * prepared and not paused. The player's surface is attached when the texture becomes available and
 * detached when it is destroyed.
 */
package com.lantavel.livekeyboard.video;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

/**
 * Plays an animated theme's video (its data source already set on the player) looping behind the
 * keys.
 */
public class VideoAnimView extends TextureView implements TextureView.SurfaceTextureListener,
		MediaPlayer.OnPreparedListener {

	final float viewWidth;
	final float viewHeight;
	final MediaPlayer mediaPlayer;
	/**
	 * Set in onPrepared; until then start and pause calls on the player are skipped.
	 */
	boolean prepared;
	boolean paused;

	public VideoAnimView(float width, float height, Context context, MediaPlayer mediaPlayer,
			AssetFileDescriptor afd) {
		super(context);
		this.viewWidth = width;
		this.viewHeight = height;
		this.mediaPlayer = mediaPlayer;
		setSurfaceTextureListener(this);
		mediaPlayer.setLooping(true);
		mediaPlayer.setOnPreparedListener(this);
		try {
			mediaPlayer.prepareAsync();
		} catch (IllegalStateException e) {
			// The theme's video could not be opened: the player has no data source.
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The constructor's float sizes are truncated; for example, 320.9 by 180.5 asks for 320 by
		// 180.
		setMeasuredDimension(resolveSize((int) viewWidth, widthMeasureSpec),
				resolveSize((int) viewHeight, heightMeasureSpec));
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		// A pause requested before preparation finished keeps the video stopped until onResume.
		if (!paused) {
			mp.start();
		}
	}

	public void refresh() {
		requestLayout();
		invalidate();
	}

	public void pausePlayback() {
		paused = true;
		if (prepared && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	public void onResume() {
		paused = false;
		if (prepared && !mediaPlayer.isPlaying()) {
			mediaPlayer.start();
		}
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		mediaPlayer.setSurface(new Surface(surface));
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		mediaPlayer.setSurface(null);
		// Returning true tells TextureView to release the SurfaceTexture itself.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}
}
