package com.lantavel.livekeyboard;

import android.content.Context;
import android.content.res.AssetManager;

import com.lantavel.livekeyboard.store.PackageResources;

import java.io.IOException;
import java.util.Arrays;

public class LKMiniKeyboardView {

	/**
	 * Whether the package's assets hold DEFAULT.TTF in the folder ("" is the assets root).
	 */
	public static boolean hasThemeFont(String folder, String packageName, Context context) {
		AssetManager assets = PackageResources.getPackageAssets(context, packageName);
		if (assets == null) {
			return false;
		}
		try {
			return Arrays.asList(assets.list(folder)).contains("DEFAULT.TTF");
		} catch (IOException e) {
			return false;
		}
	}
}
