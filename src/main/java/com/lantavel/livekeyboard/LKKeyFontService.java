package com.lantavel.livekeyboard;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lantavel.livekeyboard.store.PackageResources;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Scans the launcher apps' assets for .ttf and .otf fonts. Each font found is added to the font
 * paths as "package/path in its assets", and its file name is sent to the handler.
 */
public class LKKeyFontService extends Service {

	static final String actionFontsScanned = KeyboardUtils.packageName + ".FONTS_SCANNED";

	/** The number of fonts found so far. */
	int result;
	ProgressBar progressBar;
	TextView progressText;
	Intent finishedIntent;
	Handler handler;
	/** The service's own list until a client hands over its list. */
	List<String> fontPaths = new ArrayList<String>();
	AppScanTask scanTask;

	@Override
	public void onCreate() {
		super.onCreate();
		finishedIntent = new Intent(actionFontsScanned);
		finishedIntent.setPackage(getPackageName());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new ServiceBinder(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (scanTask == null || scanTask.getStatus() == AsyncTask.Status.FINISHED) {
			result = 0;
			scanTask = new AppScanTask(this);
			scanTask.execute();
		}
		return START_NOT_STICKY;
	}

	/**
	 * The scan may run before the client connects: fonts found until then move to its list.
	 */
	synchronized void setFontPaths(List<String> paths) {
		if (paths != fontPaths) {
			paths.addAll(fontPaths);
			fontPaths = paths;
		}
	}

	/**
	 * Reports the fonts already in the list, so the names shown keep step with the paths.
	 */
	synchronized void setHandler(Handler fontHandler) {
		if (fontHandler != handler) {
			handler = fontHandler;
			for (String path : fontPaths) {
				report(path.substring(path.lastIndexOf('/') + 1));
			}
		}
	}

	void setProgressBar(ProgressBar bar) {
		progressBar = bar;
	}

	void report(String font) {
		if (handler != null) {
			handler.obtainMessage(0, font).sendToTarget();
		}
	}

	/**
	 * Adds each .ttf or .otf file in the package's assets folder ("" is the assets root).
	 */
	void addApp(String folder, String packageName) {
		AssetManager assets = PackageResources.getPackageAssets(this, packageName);
		String[] files = null;
		try {
			if (assets != null) {
				files = assets.list(folder);
			}
		} catch (IOException e) {
		}
		if (files == null) {
			return;
		}
		String prefix = folder.length() == 0 ? "" : folder + "/";
		for (String file : files) {
			String name = file.toLowerCase(Locale.US);
			if (name.endsWith(".ttf") || name.endsWith(".otf")) {
				synchronized (this) {
					fontPaths.add(packageName + "/" + prefix + file);
					result++;
					report(file);
				}
			}
		}
	}
}
