/*
 * Wires the bound font service to LKChangeFontActivity's path list, handler and progress bar, and
 * unbinds the activity when the connection drops.
 */
package com.lantavel.livekeyboard;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class FontServiceConnection implements ServiceConnection  {
	   final LKChangeFontActivity activity;

	   FontServiceConnection(LKChangeFontActivity a){
	       activity = a;
	   }
 
	@Override
	public void onServiceConnected(ComponentName service, IBinder binder) {
			// The binder is cast to ServiceBinder, so any other binder type throws
			// ClassCastException here.
			activity.fontService = ((ServiceBinder) binder).getService();
			activity.serviceResult = activity.fontService.result;
			activity.fontService.setFontPaths(activity.fontPaths);
			activity.fontService.setHandler(activity.fontHandler);
			activity.fontService.setProgressBar(activity.progressBar);

		}

	@Override
	public void onServiceDisconnected(ComponentName name) {
			activity.unbindService(activity.serviceConnection);

		}
	}
