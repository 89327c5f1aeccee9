package com.lantavel.livekeyboard.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

import com.lantavel.livekeyboard.KeyboardUtils;

/**
 * Static helpers to get information from theme packages.
 */
public class PackageResources {

	static SharedPreferences prefs;

	/**
	 * Returns the drawable id. If it is not found, it tries to find the
	 * drawable in the application's own resources.
	 */
	public static int getDrawableId(String idDrawable, Context context,
			String package_name) {
		int nresID = getPackageResources(context, package_name)
				.getIdentifier(idDrawable, "drawable", package_name);
		if (nresID == 0) {
			nresID = context.getResources().getIdentifier(idDrawable,
					"drawable", context.getPackageName());
		}
		return nresID;
	}

	/**
	 * Returns a Resources object corresponding to a package, or null if the
	 * package is not installed or its resources cannot be loaded.
	 * 
	 * @param mContx
	 * @param mPckg
	 * @return
	 */
	public static Resources getPackageResources(Context mContx, String mPckg) {
		prefs = PreferenceManager.getDefaultSharedPreferences(mContx);
		Resources mThemeRes = null;
		if (isPackageInstalled(mPckg, mContx)) {
			try {
				mThemeRes = mContx.getPackageManager()
						.getResourcesForApplication(mPckg);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return mThemeRes;
	}


	/**
	 * Returns a boolean resource of the current theme package, or false if it
	 * is not defined there.
	 * 
	 * @param idBoolean
	 * @param context
	 * @return
	 */
	public static Boolean getBooleanResource(String idBoolean, Context context) {
		String package_name = getThemePackage(context);
		Resources res = getPackageResources(context, package_name);
		int i = res.getIdentifier(idBoolean, "bool", package_name);
		if (i != 0)
			return res.getBoolean(i);
		else
			return false;
	}
	

	public static String getThemePackage(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		String packagename = prefs.getString(KeyboardUtils.extraPackageName,
				context.getPackageName());
		if (!isPackageInstalled(packagename, context)) {
			prefs.edit()
					.putString(KeyboardUtils.extraPackageName,
							context.getPackageName()).commit();
			return context.getPackageName();
		}
		return packagename;
	}

	/**
	 * Returns a String from a package with some defined name value (defined in
	 * string.xml file)
	 * 
	 * @param mId
	 * @param mPckg
	 * @param mContx
	 * @return
	 */
	public static String getStringFromPackage(String mId, String mPckg,
			Context mContx) {
		Resources mRes = getPackageResources(mContx, mPckg);
		return mRes.getString(mRes.getIdentifier(mId, "string", mPckg));
	}

	/**
	 * Returns an Asset manager corresponding to a package, or null if the
	 * package is not installed or its resources cannot be loaded.
	 * 
	 * @param mContx
	 * @param mPckg
	 * @return
	 */
	public static AssetManager getPackageAssets(Context mContx, String mPckg) {
		AssetManager mAssts = null;
		if (isPackageInstalled(mPckg, mContx)) {
			try {
				mAssts = mContx.getPackageManager()
						.getResourcesForApplication(mPckg).getAssets();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return mAssts;
	}

	/**
	 * Returns true if a package with package name of packagename is installed
	 * and false otherwise
	 * 
	 * @param packagename
	 * @param c
	 * @return
	 */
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
	 * Returns a color resource of the current theme package, or 0 if it is
	 * not defined there.
	 * 
	 * @param id
	 * @param context
	 * @return
	 */
	public static int getColorResource(String id, Context context) {
		String package_name = getThemePackage(context);
		Resources res = getPackageResources(context, package_name);
		int i = res.getIdentifier(id, "color", package_name);
		if (i != 0)
			return res.getColor(i);
		else
			return 0;
	}

	/**
	 * Returns an integer resource of the current theme package, falling back
	 * to the application's own integer resource.
	 * 
	 * @param idInteger
	 * @param context
	 * @return
	 */
	public static int getIntegerResource(String idInteger, Context context) {
		String package_name = getThemePackage(context);
		Resources res = getPackageResources(context, package_name);
		int i = res.getIdentifier(idInteger, "integer", package_name);
		if (i != 0)
			return res.getInteger(i);
		else {
			String name = context.getPackageName();
			Resources resName = context.getResources();
			int internalIntegerId = resName.getIdentifier(idInteger, "integer",
					name);
			return resName.getInteger(internalIntegerId);
		}
	}

	/**
	 * if current keyboard using theme has the name identifier, it returns its
	 * name, else, it returns the local name
	 * 
	 * @param ident
	 * @param c
	 * @return
	 */
	public static String getLocalizedString(String ident, Context c) {
		String mThemePckg = getThemePackage(c);
		Resources mRes = getPackageResources(c, mThemePckg);
		int mId = mRes.getIdentifier(ident, "string", mThemePckg);
		if (mId != 0)
			return mRes.getString(mId);
		else {
			return c.getResources().getString(
					c.getResources().getIdentifier(ident, "string",
							c.getPackageName()));
		}
	}

	/**
	 * Set the theme to a package, if that package is installed. mpckg has to
	 * be the name of the package.
	 * 
	 * @param mpckg
	 * @param c
	 */
	public static void setThemePackage(String mpckg, Context c) {
		if (isPackageInstalled(mpckg, c)) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(c);
			prefs.edit()
					.putString(KeyboardUtils.extraPackageName, mpckg).commit();
		}
	}

	/**
	 * Returns a drawable resource with "id" name from the current theme
	 * package, falling back to the application's own drawable, or null.
	 * 
	 * @param id
	 * @param context
	 * @return
	 */
	public static Drawable getDrawableResource(String id, Context context) {
		String package_name = getThemePackage(context);
		int i;
		Drawable res = null;
		Resources packres = getPackageResources(context, package_name);
		try {
			i = packres.getIdentifier(id, "drawable", package_name);
			res = packres.getDrawable(i);
		} catch (Resources.NotFoundException e) {
			i = context.getResources().getIdentifier(id, "drawable",
					context.getPackageName());
			try {
				res = context.getResources().getDrawable(i);
			} catch (Resources.NotFoundException e1) {
				res = null;
			}
		}
		return res;
	}

	public static int getRawId(String id, Context c) {
		String name = getThemePackage(c);
		Resources r = getPackageResources(c, name);
		return r.getIdentifier(id, "raw", name);

	}
}
