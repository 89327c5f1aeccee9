/*
 * Scans the device's launcher activities and passes each package name, except this app's own, to
 * LKKeyFontService.addApp. onPreExecute fills apps and appCount on the UI thread before
 * doInBackground reads them. The loop publishes a percentage that updateProgress shows in the
 * service's progressText and progressBar. When the scan is done, the service broadcasts
 * finishedIntent and stops itself.
 */
package com.lantavel.livekeyboard;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import java.util.List;

class AppScanTask extends AsyncTask<Void, Void, Void> {
	
	final LKKeyFontService service;
	int progress;
	int appCount;
	List<ResolveInfo> apps;

    AppScanTask(LKKeyFontService service) {
		this.service = service;
	}

	protected Void scanApps(Void... params) {
		for(int n=0; n<appCount; ++n) {
			if(!apps.get(n).activityInfo.packageName.equals(service.getPackageName())) {
				service.addApp("", apps.get(n).activityInfo.packageName);
			}
			// Percent done before this app, so 100 is never reached: with 8 apps, n=4 gives 50.
			// Dividing is safe because the loop runs only when appCount is above 0.
			progress = n*100/appCount;
			publishProgress();
		}
		return null;
	}

	protected void onScanDone(Void params) {
		super.onPostExecute(params);
		
		service.sendBroadcast(service.finishedIntent);
		service.stopSelf();
	}

	protected void updateProgress(Void... params) {
		if(service.progressText != null) {
			service.progressText.setText(progress + "%");
		}
		if(service.progressBar != null) {
			service.progressBar.setProgress(progress);
			service.progressBar.invalidate();
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		return scanApps(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		onScanDone(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Intent appIntent = new Intent(Intent.ACTION_MAIN, null);
		appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		apps = service.getPackageManager().queryIntentActivities(appIntent, 0);
		appCount = apps.size();
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		updateProgress(values);
	}
}
