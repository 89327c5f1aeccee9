/*
 * Runs LKAppIntroActivity.loadAssets on a background thread, then marks the activity's assets as
 * loaded back on the UI thread.
 */
package com.lantavel.livekeyboard;

import android.os.AsyncTask;

@SuppressWarnings("rawtypes")
public class LoadAssetsTask extends AsyncTask {
	final LKAppIntroActivity activity;

	public LoadAssetsTask(LKAppIntroActivity app) {
		super();
		activity = app;
	}

	protected Void loadAssets(Void... params) {

		activity.loadAssets();
		return null;
	}

	/**
	 * Runs on the UI thread after loadAssets returns, so assetsLoaded turns true only after
	 * loading has finished.
	 */
	protected void finishLoading(Void result) {
		activity.assetsLoaded = true;
		super.onPostExecute(result);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Object doInBackground(Object... params) {
		return loadAssets((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		finishLoading((Void) result);
	}
}
