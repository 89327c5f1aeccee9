package com.lantavel.livekeyboard;

import agency.tango.materialintroscreen.MaterialIntroActivity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Intro slides. Once the permission slide finds every permission granted, permissionCallback
 * installs the bundled stickers and GIFs (LoadAssetsTask). After the last slide the launch
 * screen opens.
 */
public class LKAppIntroActivity extends MaterialIntroActivity {

	/** Asset folders holding one sub-folder per category. */
	static final String STICKER_ASSETS = "stickers", GIF_ASSETS = "gifs";

	public static Callback permissionCallback;
	public boolean assetsLoaded = false;
	boolean loadStarted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		permissionCallback = new Callback() {
			@Override
			public void onFinished() {
				if (!loadStarted) {
					loadStarted = true;
					new LoadAssetsTask(LKAppIntroActivity.this).execute(new Void[0]);
				}
			}
		};
		addSlide(new IntroSlideOne());
		addSlide(new IntroSlideTwo());
		addSlide(new IntroSlideThree());
		addSlide(new IntroSlideFour());
		addSlide(new StoragePermissionSlide());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			addSlide(new UsageAccessSlide());
	}

	@Override
	public void onIntroFinished() {
		startActivity(new Intent(this, LKLaunchActivity.class));
	}

	/**
	 * Copies assets/stickers/<category>/* and assets/gifs/<category>/* into the keyboard's
	 * sticker and GIF folders. Runs off the main thread.
	 */
	void loadAssets() {
		KeyboardUtils.initPaths(getApplicationContext(), Environment.getExternalStorageState(),
				getSharedPreferences(KeyboardUtils.themePrefsName, MODE_PRIVATE));
		try {
			copyCategories(STICKER_ASSETS, KeyboardUtils.stickerPath);
			copyCategories(GIF_ASSETS, KeyboardUtils.gifPath);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * An entry that lists nothing is a file, copied under the same relative path; any other is a
	 * folder to walk. A phone lists only the next level, the host may list nested paths.
	 */
	private void copyCategories(String assetDir, String target) throws IOException {
		AssetManager assets = getAssets();
		for (String entry : assets.list(assetDir)) {
			String path = assetDir + "/" + entry;
			File file = new File(target, entry);
			if (assets.list(path).length > 0) {
				copyCategories(path, file.getPath());
				continue;
			}
			file.getParentFile().mkdirs();
			InputStream in = assets.open(path);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			out.close();
			in.close();
		}
	}
}
