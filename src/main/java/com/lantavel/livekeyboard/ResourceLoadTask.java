/*
 * Loads a resource into an AnimImageView in the background and shows a progress image in its place
 * while the load runs. onPreExecute swaps the two views' visibility on the UI thread, and
 * doInBackground hands the first string argument to the view's loader. onPostExecute then shows
 * the content view and hides the progress image again.
 */
package com.lantavel.livekeyboard;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lantavel.livekeyboard.animation.AnimImageView;

public class ResourceLoadTask extends AsyncTask<String, Integer, Void> {
	
	RelativeLayout layout;
	AnimImageView contentView;
	ImageView progressView;
	Context context;
	
	public ResourceLoadTask(Context ctx, RelativeLayout layout, AnimImageView contentView, ImageView progressView) {
		this.layout = layout;
		this.contentView = contentView;
		this.progressView = progressView;
		this.context = ctx;
	}

	protected Void load(String... params) {
		// Only params[0] is read; running the task with no arguments throws
		// ArrayIndexOutOfBoundsException.
		contentView.loader.load(context, params[0]);
		return null;
	}

	protected void onLoadDone(Void params) {
		super.onPostExecute(params);
		contentView.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.GONE);
	}

	@Override
	protected Void doInBackground(String... params) {
		return load(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		onLoadDone(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		contentView.setVisibility(View.GONE);
		progressView.setVisibility(View.VISIBLE);
	}
}
