/*
 * Themes screen whose list rows are the packages in themePackages. onCreate wires up the drawer,
 * the more-themes button, the banner and the theme list, whose taps go through
 * ThemeItemClickListener and showApplyDialog. onResume rebuilds the list on every return: this
 * app's own package first, then the theme packages recorded in preferences that are still
 * installed. It also reloads the current theme key, so the check mark drawn by ThemeAdapter
 * follows the applied theme. preferences and editor are static, set in onCreate, and shared with
 * other classes.
 */
package com.lantavel.livekeyboard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantavel.livekeyboard.store.DrawerAdapter;
import com.lantavel.livekeyboard.store.LKThemeReciever;
import com.lantavel.livekeyboard.store.PackageResources;
import com.lantavel.livekeyboard.store.PrefKeys;

import java.util.ArrayList;

/**
 * Themes home screen: this app's theme and the installed theme packages, a drawer menu, more
 * themes and a banner.
 */
public class LKThemeActivity extends BaseActivity {

	/**
	 * Static and assigned only in onCreate, so it stays null until the first instance of this
	 * activity has been created.
	 */
	public static SharedPreferences preferences;
	public static SharedPreferences.Editor editor;
	/**
	 * After onResume, index 0 always holds this app's own package; list positions, dialog
	 * positions and adapter positions all index this list.
	 */
	ArrayList<String> themePackages = new ArrayList<String>();
	ThemeAdapter themeAdapter;
	public DrawerLayout drawerLayout;
	public ListView drawerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lk_themes);
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		editor = preferences.edit();

		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		drawerView = (ListView) findViewById(R.id.drawerView);
		drawerView.setAdapter(new DrawerAdapter(this, getResources().getStringArray(R.array.themes_drawer_titles)));
		findViewById(R.id.menuButton).setOnClickListener(new DrawerOpenClickListener(this));
		findViewById(R.id.moreThemes).setOnClickListener(new MoreThemesClickListener(this));

		themeAdapter = new ThemeAdapter();
		ListView themeList = (ListView) findViewById(R.id.themeList);
		themeList.setAdapter(themeAdapter);
		themeList.setOnItemClickListener(new ThemeItemClickListener(this));

		new AdManager().showBanner(this, (RelativeLayout) findViewById(R.id.bannerLayout));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Theme packages may have been installed, applied or removed while the screen was away.
		PrefKeys.THEME_KEY = preferences.getString("PACKAGE", PrefKeys.THEME_KEY);
		// Cleared and refilled rather than appended to, so uninstalled packages drop out and none
		// appears twice.
		themePackages.clear();
		themePackages.add(getPackageName());
		// The package list is stored as a count plus indexed keys. For example, a size of 2 reads
		// INSTALLED_PACKAGES + "_0" and INSTALLED_PACKAGES + "_1"; a missing size gives 0, which
		// leaves only this app.
		int size = preferences.getInt(PrefKeys.INSTALLED_PACKAGES + "_size", 0);
		for (int i = 0; i < size; i++) {
			String pkg = preferences.getString(PrefKeys.INSTALLED_PACKAGES + "_" + i, null);
			// Skips null entries, repeats (including this app's own package) and packages no
			// longer installed.
			if (pkg != null && !themePackages.contains(pkg) && LKThemeReciever.isPackageInstalled(pkg, this)) {
				themePackages.add(pkg);
			}
		}
		themeAdapter.notifyDataSetChanged();
	}

	/**
	 * The position must be a valid index into themePackages; it is passed on to
	 * ThemeSelectDialogListener unchanged.
	 */
	public void showApplyDialog(int position) {
		new AlertDialog.Builder(this)
				.setTitle(themeLabel(themePackages.get(position)))
				.setMessage(R.string.themes_apply_question)
				.setPositiveButton(R.string.themes_apply, new ThemeSelectDialogListener(this, position))
				.setNegativeButton(R.string.themes_cancel, new NoOpDialogListener(this))
				.show();
	}

	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this)
				.setMessage(R.string.themes_exit_question)
				.setPositiveButton(R.string.themes_exit, new ExitDialogListener(this))
				.setNegativeButton(R.string.themes_cancel, new CancelDialogListener(this))
				.show();
	}

	/**
	 * Returns the installed application's label, or the bare package name when the package manager
	 * cannot find it.
	 */
	CharSequence themeLabel(String pkg) {
		PackageManager pm = getPackageManager();
		try {
			return pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0));
		} catch (PackageManager.NameNotFoundException e) {
			return pkg;
		}
	}

	/**
	 * One row a theme: its preview (the theme's keyboard background), its label, and a mark on
	 * the current theme.
	 */
	class ThemeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return themePackages.size();
		}

		@Override
		public Object getItem(int position) {
			return themePackages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when the list supplies one; otherwise it inflates a new row.
			if (convertView == null) {
				convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.lk_theme_row, parent, false);
			}
			String pkg = themePackages.get(position);
			ImageView preview = (ImageView) convertView.findViewById(R.id.themePreview);
			// Clears the image first, so a recycled row shows no stale preview when the lookup
			// below fails.
			preview.setImageDrawable(null);
			int previewId = PackageResources.getDrawableId("keyboard_bg_p", LKThemeActivity.this, pkg);
			Resources res = PackageResources.getPackageResources(LKThemeActivity.this, pkg);
			// A theme without its own preview shows this app's, as getDrawableId falls back to it.
			if (res != null && res.getIdentifier("keyboard_bg_p", "drawable", pkg) == 0) {
				res = getResources();
			}
			// Draws only when both an id and resources were found; a missing drawable is ignored
			// and leaves the preview blank.
			if (previewId != 0 && res != null) {
				try {
					preview.setImageDrawable(res.getDrawable(previewId));
				} catch (Resources.NotFoundException e) {
				}
			}
			((TextView) convertView.findViewById(R.id.themeName)).setText(themeLabel(pkg));
			((ImageView) convertView.findViewById(R.id.themeCheck)).setImageResource(
					pkg.equals(PrefKeys.THEME_KEY) ? R.drawable.rb_checked : R.drawable.rb_unchecked);
			return convertView;
		}
	}
}
