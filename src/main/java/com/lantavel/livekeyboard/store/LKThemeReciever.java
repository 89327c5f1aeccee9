/*
 * Applies a keyboard theme package announced by broadcast. onReceive first sets the prefs, editor
 * and context fields that the other instance methods read, so those methods work only after it
 * runs. It records the package, may add it to a stored package list and points the font
 * preferences at the theme or the app. It then either reports that the theme is already current or
 * switches it and broadcasts a key update, and opens a launch or intro screen when this keyboard
 * is not the default input method.
 */
package com.lantavel.livekeyboard.store;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.Toast;

import com.lantavel.livekeyboard.KeyboardUtils;
import com.lantavel.livekeyboard.LKAppIntroActivity;
import com.lantavel.livekeyboard.LKLaunchActivity;
import com.lantavel.livekeyboard.LKMiniKeyboardView;
import com.lantavel.livekeyboard.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LKThemeReciever extends BroadcastReceiver {
	private SharedPreferences prefs;
	Context context;
	public List<String> installedPackages = new ArrayList<String>();
	public static String themePackage;
	SharedPreferences.Editor editor;
	boolean internal;

	public static boolean isPackageInstalled(String packagename, Context c) {

		boolean installed;
		try {
			c.getPackageManager().getPackageInfo(packagename,
					PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}

		return installed;

	}
	
	/**
	 * Acts only when the intent carries an action; the package from EXTRA_TEXT is stored under
	 * "PACKAGE" and then added to the stored list unless it is already there, so the list grows by
	 * at most one per call.
	 */
	public void handleApplyIntent(Intent intent, Context context) {
		if (intent.getAction() != null) {
			if (intent.getBooleanExtra("APPLY", false)) {
				editor.putString("PACKAGE",
						intent.getStringExtra(Intent.EXTRA_TEXT)).commit();
			}
			installedPackages = new ArrayList<String>(
					Arrays.asList(loadStringArray(PrefKeys.INSTALLED_PACKAGES,
							context)));
			if (!installedPackages.contains(intent
					.getStringExtra(Intent.EXTRA_TEXT))) {

				installedPackages.add(intent.getStringExtra(Intent.EXTRA_TEXT));
				saveStringArray(installedPackages.toArray(),
						PrefKeys.INSTALLED_PACKAGES, context);
			}
		}
	}
	
	/**
	 * The secure setting holds the selected input method as a component string beginning with its
	 * package name, so a prefix match against this app's package tells whether this keyboard is
	 * selected.
	 */
	public boolean isDefaultInputMethod() {
		String defaultInputMethod = Settings.Secure.getString(
				context.getApplicationContext().getContentResolver(),
				Settings.Secure.DEFAULT_INPUT_METHOD);
		return defaultInputMethod.startsWith(context.getApplicationContext()
				.getPackageName());
	}

	/**
	 * Returns true only when all five permissions are granted; a single missing one sends the
	 * caller to the intro screen instead.
	 */
	public boolean hasRequiredPermissions(Context context) {

		String writeStorage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
		String readStorage = Manifest.permission.READ_EXTERNAL_STORAGE;
		String readContacts = Manifest.permission.READ_CONTACTS;
		String writeContacts = Manifest.permission.WRITE_CONTACTS;
		String recordAudio = Manifest.permission.RECORD_AUDIO;
		if (ContextCompat.checkSelfPermission(context, writeStorage) == PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(context, readStorage) == PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(context, readContacts) == PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(context, writeContacts) == PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(context, recordAudio) == PackageManager.PERMISSION_GRANTED) {

			return true;
		} else {

			return false;
		}

	}

	/**
	 * Stores an array as a size key plus one key per index: saving ["a","b"] under
	 * "installed_packages" writes installed_packages_size=2, installed_packages_0="a" and
	 * installed_packages_1="b". Null entries write nothing for their index.
	 */
	public boolean saveStringArray(Object[] array, String arrayName,
			Context mContext) {
		editor.putInt(arrayName + "_size", array.length);
		for (int i = 0; i < array.length; i++) {
			if (array[i] != null) {
				editor.putString(arrayName + "_" + i, array[i].toString());
			}
		}
		return editor.commit();

	}

	/**
	 * Reads back the layout written by saveStringArray, with null for any missing index. Packages
	 * no longer installed stay in the returned array, but the preference keyed by that package
	 * name, the flag onReceive sets to true, is removed.
	 */
	public String[] loadStringArray(String arrayName, Context mContext) {
		int size = prefs.getInt(arrayName + "_size", 0);
		String array[] = new String[size];
		for (int i = 0; i < size; i++) {
			array[i] = prefs.getString(arrayName + "_" + i, null);
			if (!isPackageInstalled(array[i], mContext)) {
				editor.remove(array[i]).commit();
			}

		}
		return array;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		prefs = PreferenceManager
				.getDefaultSharedPreferences(context.getApplicationContext());
		editor = prefs.edit();
	    this.context = context;

		themePackage = intent
				.getStringExtra(KeyboardUtils.extraPackageName);
		// Read before anything changes below, so this is the previously applied theme, or this
		// app's own package when the stored one is no longer installed.
		String defaultPackage = PackageResources.getThemePackage(context);
		editor.putBoolean(themePackage, true).commit();
		boolean hideToast = intent.getBooleanExtra("HIDE_TOAST", false);
		if (intent.getBooleanExtra("APPLY", false)) {
			handleApplyIntent(intent, context);
		}
		internal = intent.getBooleanExtra("INTERNAL", false);
		// A theme with its own font becomes the font source; otherwise the font falls back to this
		// app, and either way name and path reset to DEFAULT.TTF.
		if (LKMiniKeyboardView.hasThemeFont("",themePackage,context)) {
			editor.putString(PrefKeys.FONT_PACKAGE, themePackage);
			editor.putString(PrefKeys.FONT, "DEFAULT.TTF");
			editor.putString(PrefKeys.FONT_PATH, "DEFAULT.TTF");
			editor.commit();
		} else {

			editor.putString(PrefKeys.FONT_PACKAGE, context.getPackageName());
			editor.putString(PrefKeys.FONT, "DEFAULT.TTF");
			editor.putString(PrefKeys.FONT_PATH, "DEFAULT.TTF");
			editor.commit();
		}
		// Re-sending the current theme only toasts and runs the launch check; INTERNAL forces the
		// full apply path even then.
		if (themePackage.equalsIgnoreCase(defaultPackage) && !internal) {
			if (!isDefaultInputMethod()) {
				if (!hideToast) {
					Toast toast = Toast.makeText(context,"Theme already Set\n"
							+ "Please Enable "
							+ context.getString(R.string.app_name),
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

				// From Android M on, runtime permissions decide between the launch and intro
				// screens; older versions always get the launch screen. FLAG_ACTIVITY_NEW_TASK is
				// needed because a receiver's context is not an activity.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

					if (hasRequiredPermissions(context)) {
						Intent launchIntent = new Intent(context,
								LKLaunchActivity.class);
						launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(launchIntent);

					} else {
						Intent launchIntent = new Intent(context,
								LKAppIntroActivity.class);
						launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(launchIntent);
					}

				} else {

					Intent launchIntent = new Intent(context,
							LKLaunchActivity.class);
					launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(launchIntent);
				}

			} else {
				if (!hideToast) {
					Toast toast = Toast.makeText(context, "Theme already Set",
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		} else {
			// setThemePackage stores the package only if it is installed; switching also clears
			// P_BG_PATH, L_BG_PATH, SET_BG_P and SET_BG_L.
			PackageResources.setThemePackage(themePackage, context);
			editor.putString("P_BG_PATH", null);
			editor.putString("L_BG_PATH", null);
			editor.putBoolean("SET_BG_P", false);
			editor.putBoolean("SET_BG_L", false);
			editor.commit();
			Intent local = new Intent(KeyboardUtils.actionUpdateKeys);
			// HIDE_TOAST is forwarded so the key update can stay silent as well.
			local.putExtra("HIDE_TOAST", hideToast);
			context.sendBroadcast(local);
			KeyboardUtils.initPaths(context,Environment.getExternalStorageState(), prefs);
			if (!isDefaultInputMethod()) {
				if (!hideToast) {
					Toast toast = Toast.makeText(context,"Theme applied..."
							+ "\nPlease Enable "
							+ context.getString(R.string.app_name),
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

					if (hasRequiredPermissions(context)) {
						Intent launchIntent = new Intent(context,
								LKLaunchActivity.class);
						launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(launchIntent);

					} else {
						Intent launchIntent = new Intent(context,
								LKAppIntroActivity.class);
						launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(launchIntent);
					}

				} else {

					Intent launchIntent = new Intent(context,
							LKLaunchActivity.class);
					launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(launchIntent);
				}

			} else {
				if (!hideToast) {
					Toast toast = Toast.makeText(context, "Applying Theme. Please Wait..",
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		}
	}
}
