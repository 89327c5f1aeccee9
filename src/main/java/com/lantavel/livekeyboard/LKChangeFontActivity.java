/*
 * Keeps display names in fontItems, which the adapter shows, and asset entries in fontPaths as
 * parallel lists. It fills them either from the saved list or by starting and binding
 * LKKeyFontService for a fresh scan, with names arriving on the main thread through fontHandler. A
 * tap stores the chosen font in the preferences and broadcasts the set-font action to this app.
 * onDestroy undoes the receiver registration and the bind, each only if it happened.
 */
package com.lantavel.livekeyboard;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;

/**
 * Lists the shipped fonts and the fonts found in installed apps; a tap makes one the keyboard's
 * font. Each entry of fontPaths is "package/path in its assets", beside its name in fontItems.
 */
public class LKChangeFontActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Index i here and index i in fontPaths describe the same font; onItemClick relies on this
	 * pairing.
	 */
	ArrayList<String> fontItems = new ArrayList<String>();
	ArrayList<String> fontPaths = new ArrayList<String>();
	ArrayAdapter<String> fontAdapter;
	ProgressBar progressBar;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	Handler fontHandler;
	LKKeyFontService fontService;
	int serviceResult;
	FontServiceConnection serviceConnection;
	FontBroadcastReceiver fontReceiver;
	/**
	 * True only after bindService succeeded; it guards both a second bind and the unbind in
	 * onDestroy.
	 */
	boolean bound;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lk_change_font);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = prefs.edit();
		progressBar = (ProgressBar) findViewById(R.id.fontProgress);
		fontAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, fontItems);
		ListView list = (ListView) findViewById(R.id.fontList);
		list.setAdapter(fontAdapter);
		list.setOnItemClickListener(this);
		findViewById(R.id.btnClearFonts).setOnClickListener(new ClearFontsClickListener(this));
		findViewById(R.id.back).setOnClickListener(new ChangeFontBackListener(this));
		// Takes each font name the service reports while it scans.
		fontHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				fontItems.add((String) msg.obj);
				fontAdapter.notifyDataSetChanged();
			}
		};
		serviceConnection = new FontServiceConnection(this);
		// Apps are scanned once; later visits show the saved list until the user rescans.
		if (prefs.getBoolean("FontsBroadcasted", false)) {
			loadFonts();
			fontAdapter.notifyDataSetChanged();
			progressBar.setProgress(100);
		} else {
			scanFonts();
		}
	}

	/**
	 * Shipped fonts come first, each mapped to this app's package under fonts/, then the saved
	 * SYS_FONTS entries follow; a saved "pkg/dir/Neon.ttf" is listed as "Neon.ttf". Null slots,
	 * from keys that were never written, are skipped.
	 */
	void loadFonts() {
		for (String font : PrefKeys.defaultFonts) {
			fontItems.add(font);
			fontPaths.add(getPackageName() + "/fonts/" + font);
		}
		for (String path : loadFontList("SYS_FONTS", this)) {
			if (path != null) {
				fontItems.add(path.substring(path.lastIndexOf('/') + 1));
				fontPaths.add(path);
			}
		}
	}

	/**
	 * Both lists are emptied together so names and paths start aligned. The receiver is registered
	 * once and the bind made once, while startService is sent on every call.
	 */
	void scanFonts() {
		fontItems.clear();
		fontPaths.clear();
		fontAdapter.notifyDataSetChanged();
		progressBar.setProgress(0);
		if (fontReceiver == null) {
			fontReceiver = new FontBroadcastReceiver(this);
			registerReceiver(fontReceiver, new IntentFilter(LKKeyFontService.actionFontsScanned));
		}
		Intent intent = new Intent(this, LKKeyFontService.class);
		startService(intent);
		if (!bound) {
			bound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * Writes a size key and one key per element, e.g. SYS_FONTS_size=2, SYS_FONTS_0, SYS_FONTS_1;
	 * commit writes synchronously and returns whether it succeeded. Keys past a smaller new size
	 * stay but are never read.
	 */
	boolean saveFontList(String[] array, String arrayName, Context context) {
		SharedPreferences.Editor listEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		listEditor.putInt(arrayName + "_size", array.length);
		for (int i = 0; i < array.length; i++) {
			listEditor.putString(arrayName + "_" + i, array[i]);
		}
		return listEditor.commit();
	}

	String[] loadFontList(String arrayName, Context context) {
		SharedPreferences listPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		// With no size key the array is empty; a missing element key yields null.
		String[] array = new String[listPrefs.getInt(arrayName + "_size", 0)];
		for (int i = 0; i < array.length; i++) {
			array[i] = listPrefs.getString(arrayName + "_" + i, null);
		}
		return array;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps on rows that have no matching path yet are ignored.
		if (position >= fontPaths.size()) {
			return;
		}
		String entry = fontPaths.get(position);
		// Splits at the first slash: "pkg/fonts/Neon.ttf" gives package "pkg" and asset path
		// "fonts/Neon.ttf".
		String fontPackage = entry.substring(0, entry.indexOf('/'));
		String fontPath = entry.substring(entry.indexOf('/') + 1);
		String font = fontItems.get(position);
		editor.putString(PrefKeys.fontKey, font);
		editor.putString(PrefKeys.fontPackageKey, fontPackage);
		editor.putString(PrefKeys.fontPathKey, fontPath);
		editor.commit();
		Intent intent = new Intent(KeyboardUtils.actionSetFont);
		// setPackage limits delivery to receivers in this app.
		intent.setPackage(getPackageName());
		intent.putExtra(KeyboardUtils.extraPackageName, fontPackage);
		intent.putExtra(PrefKeys.fontKey, font);
		intent.putExtra(PrefKeys.fontPathKey, fontPath);
		sendBroadcast(intent);
	}

	@Override
	protected void onDestroy() {
		if (fontReceiver != null) {
			unregisterReceiver(fontReceiver);
		}
		if (bound) {
			unbindService(serviceConnection);
		}
		super.onDestroy();
	}
}
