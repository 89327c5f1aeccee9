/*
 * Holds the preference key names for font, font package, sound, font path and installed packages,
 * plus the default font file list.
 */
package com.lantavel.livekeyboard;

public class PrefKeys {

	public static String packageName = KeyboardUtils.packageName;
	
	public static String fontKey = "font";
	public static String fontPackageKey = "font_package";
	public static String soundKey = "sound";
	public static String fontPathKey = "font_path";
	public static String installedPackagesKey = "installed_packages";
	public static String[] defaultFonts = { "YoureInvited.otf" };
}
