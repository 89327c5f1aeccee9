/*
 * Preference key names shared by the store classes; INSTALLED_PACKAGES is the prefix for
 * saveStringArray's indexed keys, and LKThemeReciever writes the font keys.
 */
package com.lantavel.livekeyboard.store;

import com.lantavel.livekeyboard.KeyboardUtils;

public class PrefKeys {
	public static String INSTALLED_PACKAGES = "installed_packages";
	public static String FONT_PACKAGE = "font_package";
	public static String FONT_PATH = "font_path";
	public static String FONT = "font";
	public static String THEME_KEY = KeyboardUtils.packageName;
	public static String VERSION = "56";
	public static String SOUND = "sound";
}
