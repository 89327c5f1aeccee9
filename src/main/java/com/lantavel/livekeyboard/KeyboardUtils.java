package com.lantavel.livekeyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import live.util.Initializer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class KeyboardUtils {

	public static String actionSetTheme = "com.lantavel.livekeyboard.ACTION_SET_THEME";
	public static String actionSetFont = "com.lantavel.livekeyboard.ACTION_SET_FONT";
	public static String actionUpdateKeys = "com.lantavel.livekeyboard.ACTION_UPDATE_KEYS";
	public static String extraPackageName = "com.lantavel.livekeyboard" + ".PACKAGE_NAME";

	public static String packageName = "com.lantavel.livekeyboard";
	public static String keyboardVersion = "56";
	public static boolean useApply;
	public static int emojiCount = 0;
	public static int gifCount = 0;

	/**
	 * Scratch arrays that are reassigned for each folder scanned; after a scan they hold the last
	 * folder's entries.
	 */
	public static String[] currentStickerFiles, currentGifFiles;
	public static HashMap<String, String[]> stickerFolders;
	/**
	 * Maps an emoji-art asset name (the text before its first dot) to its list of artid values.
	 */
	public static HashMap<String, String[]> emojiArtIds;
	public static HashMap<String, String[]> gifFolders;
	public static String stickerPath = null, thumbPath = null, rootPath,
			gifPath, gifThumbPath;

	public static String themePrefsName = "THEME_PREFS", storagePath;

	/**
	 * Starting values until computeWidths replaces them with figures from the real display.
	 */
	public static int halfScreenWidth = 200;
	public static int fullScreenWidth = 200;
	public static int loadState = 0;
	public static String otherCategory = "other";

	/**
	 * Filled on demand by loadFolder, with one entry for each folder requested.
	 */
	public static HashMap<String, String[]> loadedStickers = new HashMap<String, String[]>();
	public static HashMap<String, String[]> loadedGifs = new HashMap<String, String[]>();

	public static String[] languageNames = { "English", "Hindi", "Arabic",
			"Russian", "French" };

	static String[] messengerPackages = { "com.whatsapp", "com.facebook.orca",
			"com.snapchat.android", "com.google.android.talk",
			"jp.naver.line.android", "com.viber.voip", "com.skype.raider",
			"com.twitter.android", "com.bsb.hike" };
	/**
	 * A mutable ArrayList copy of messengerPackages, so the list can be searched and changed.
	 */
	public static ArrayList<String> messengerPackageList = new ArrayList<String>(
			Arrays.asList(KeyboardUtils.messengerPackages));

	/**
	 * Scales by the horizontal physical dpi over 160, not by the logical density. For example,
	 * xdpi 320 and dip 5 give round(2.0 * 5) = 10 px.
	 */
	public static int dpToPx(Context c, int dip) {
		return Math.round(c.getResources().getDisplayMetrics().xdpi
				/ DisplayMetrics.DENSITY_DEFAULT * dip);
	}

	/**
	 * The buffer size comes from available(), and a single read fills it; the bytes are decoded
	 * with the platform default charset.
	 */
	public static String readAssetText(String path, Context con)
			throws IOException {
		InputStream is = con.getAssets().open(path);
		byte[] buffer = new byte[is.available()];
		is.read(buffer);
		is.close();
		return new String(buffer);
	}

	public static void loadStickerFolders() {
		stickerFolders = new HashMap<String, String[]>();
		try {
			// If the sticker directory does not exist, listFiles returns null, the loop throws,
			// the empty catch swallows the error and the map stays empty.
			File[] files = new File(stickerPath).listFiles();
			for (int i = 0; i < files.length; i++) {

				String folderName = files[i].getName();
				// The thumb subfolder, which is thumbPath, is left out of the sticker sets.
				if (!folderName.equals("thumb")) {
					if (!stickerFolders.containsKey(folderName)) {
						String path = stickerPath + "/" + folderName;
						File[] folderFiles = new File(path).listFiles();
						// A plain file at this level lists as null and is skipped rather than
						// ending the scan.
						if (folderFiles == null) {
							continue;
						}
						currentStickerFiles = new String[folderFiles.length];
						for (int k = 0; k < folderFiles.length; k++) {

							currentStickerFiles[k] = "file://" + folderFiles[k];
						}
						stickerFolders.put(folderName, currentStickerFiles);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	public static void loadEmojiArt(Context context) {
		try {
			// Each asset under JsonEmojiArt must hold an artInfo array of objects, each with an
			// artid string. A file that fails to parse is logged and skipped, and the other files
			// still load.
			String[] files = context.getAssets().list("JsonEmojiArt");
			emojiArtIds = new HashMap<String, String[]>();
			for (String jsonFile : files) {
				try {
					JSONObject artInfo = new JSONObject(readAssetText(
							"JsonEmojiArt/" + jsonFile, context));
					JSONArray jArt = artInfo.getJSONArray("artInfo");

					String[] artIds = new String[jArt.length()];

					for (int j = 0; j < jArt.length(); j++) {
						JSONObject artObj = jArt.getJSONObject(j);
						artIds[j] = artObj.getString("artid");
					}
					// The key is the name before the first dot, so hearts.json becomes hearts.
					String id = jsonFile.substring(0, jsonFile.indexOf("."));
					emojiArtIds.put(id, artIds);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			new Initializer();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void initPaths(Context context, String state,
			SharedPreferences prefs) {

		// With external storage mounted, the folders sit under its root; otherwise they go under
		// the app's private files directory with the same relative layout.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			stickerPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/android/data/"
					+ context.getPackageName()
					+ "/" + ".Stickers";
			thumbPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/android/data/"
					+ context.getPackageName()
					+ "/" + ".Stickers/thumb";
			gifPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/android/data/"
					+ context.getPackageName()
					+ "/" + ".ImageGif";
			gifThumbPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/android/data/"
					+ context.getPackageName()
					+ "/" + ".ImageGif/thumb";
		} else {
			stickerPath = context.getFilesDir().getAbsolutePath()
					+ "/android/data/" + context.getPackageName()
					+ "/" + ".Stickers";
			thumbPath = context.getFilesDir().getAbsolutePath()
					+ "/android/data/" + context.getPackageName()
					+ "/" + ".Stickers/thumb";
			gifPath = context.getFilesDir().getAbsolutePath()
					+ "/android/data/" + context.getPackageName()
					+ "/" + ".ImageGif";
			gifThumbPath = context.getFilesDir().getAbsolutePath()
					+ "/android/data/" + context.getPackageName()
					+ "/" + ".ImageGif/thumb";
		}

		// The four paths are also stored under the zippath, thumbpath, gifpath and gifthumbpath
		// preference keys.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("zippath", stickerPath);
		editor.putString("thumbpath", thumbPath);
		editor.putString("gifpath", gifPath);
		editor.putString("gifthumbpath", gifThumbPath);

		// apply writes asynchronously; below the Honeycomb check, the code falls back to the
		// synchronous commit.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			useApply = true;

		if (useApply)
			editor.apply();
		else
			editor.commit();
	}

	/**
	 * Example: a display 1080 px wide with xdpi 480 gives half = 540 - 15 = 525 and full = 1080 -
	 * 150 = 930.
	 */
	public static void computeWidths(AppCompatActivity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		halfScreenWidth = dm.widthPixels / 2;
		halfScreenWidth -= KeyboardUtils.dpToPx(activity, 5);

		fullScreenWidth = dm.widthPixels;
		fullScreenWidth -= KeyboardUtils.dpToPx(activity, 50);
	}

	/**
	 * Loads one folder into loadedStickers or loadedGifs; any type other than sticker is treated
	 * as gif. A folder already in stickerFolders or gifFolders is not reloaded, so those maps must
	 * exist before this is called.
	 */
	public static void loadFolder(String folderName, String type) {
		if (!folderName.equals("thumb")) {
			if (type.equals("sticker")) {
				if (!stickerFolders.containsKey(folderName)) {
					String path = stickerPath + "/" + folderName;
					File[] files = new File(path).listFiles();
					currentStickerFiles = new String[files.length];
					for (int k = 0; k < files.length; k++) {

						currentStickerFiles[k] = "file://" + files[k];
					}
					loadedStickers.put(folderName, currentStickerFiles);
				}
			} else {
				if (!gifFolders.containsKey(folderName)) {
					String path = gifPath + "/" + folderName;
					File[] files = new File(path).listFiles();
					currentGifFiles = new String[files.length];
					for (int k = 0; k < files.length; k++) {

						currentGifFiles[k] = "file://" + files[k];
					}
					loadedGifs.put(folderName, currentGifFiles);
				}
			}
		}
	}

	/**
	 * Runs the same scan as loadStickerFolders, but over gifPath and into gifFolders.
	 */
	public static void loadGifFolders() {
		gifFolders = new HashMap<String, String[]>();
		try {
			File[] files = new File(gifPath).listFiles();
			for (int i = 0; i < files.length; i++) {

				String folderName = files[i].getName();
				if (!folderName.equals("thumb")) {
					if (!gifFolders.containsKey(folderName)) {
						String path = gifPath + "/" + folderName;
						File[] folderFiles = new File(path).listFiles();
						if (folderFiles == null) {
							continue;
						}
						currentGifFiles = new String[folderFiles.length];
						for (int k = 0; k < folderFiles.length; k++) {

							currentGifFiles[k] = "file://" + folderFiles[k];
						}
						gifFolders.put(folderName, currentGifFiles);
					}
				}
			}
		} catch (Exception e) {
		}
	}
}
