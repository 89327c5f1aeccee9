/*
 * Robolectric tests of theme handling: the theme list screen, its drawer, the more-themes and exit
 * screens, and how a running keyboard restyles itself when a theme package broadcasts
 * ACTION_SET_THEME. Theme packages are made by registering a PackageInfo with the shadow package
 * manager and pairing it with a ThemeRes table, so the app code reads their values by type and
 * name as it would another app's resources. sendSetTheme sends the broadcast and drains the main
 * looper, so every assertion after it sees the applied theme. setUp makes async tasks run inline
 * and gives each media source a duration, so video themes can prepare.
 */
package com.lantavel.livekeyboard;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantavel.livekeyboard.animation.AnimImageView;
import com.lantavel.livekeyboard.store.PackageResources;
import com.lantavel.livekeyboard.store.PrefKeys;
import com.lantavel.livekeyboard.video.VideoAnimView;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import live.moretheme.LKMoreThemeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThemesTest {
	/**
	 * PKG is the app's own package and names its built-in theme; THEME and the names built from it
	 * (".gone", ".plain", "2", ".ocean") are the test theme packages.
	 */
	static final String PKG = "com.lantavel.livekeyboard", THEME = PKG + ".theme.test";
	final Application app = RuntimeEnvironment.getApplication();

	/** Another app's resource table: the values a theme package holds, by type and name. */
	static class ThemeRes extends Resources {
		/**
		 * Only lookups that name this package resolve; getIdentifier returns 0 for any other
		 * package.
		 */
		final String pkg;
		/**
		 * Maps "type/name" to the id that put assigned.
		 */
		final Map<String, Integer> ids = new HashMap<>();
		/**
		 * Maps each id to the object the typed getters return, so a getter throws
		 * ClassCastException when the stored value has another type.
		 */
		final Map<Integer, Object> values = new HashMap<>();

		/**
		 * Shares the app's assets, display metrics and configuration; only the overridden lookups
		 * read the maps.
		 */
		ThemeRes(Resources base, String pkg) {
			super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
			this.pkg = pkg;
		}

		/**
		 * Ids count up from 0x7f7f0001 by the number of values stored so far, so the first put
		 * gets 0x7f7f0001 and the second 0x7f7f0002. Putting the same type and name again points
		 * the key at a fresh id, and the old value can then be reached only by its id. It returns
		 * this so that puts chain.
		 */
		ThemeRes put(String type, String name, Object value) {
			int id = 0x7f7f0001 + values.size();
			ids.put(type + "/" + name, id);
			values.put(id, value);
			return this;
		}

		/**
		 * Returns 0, the Resources convention for not found, when the name is absent or the
		 * package asked for is not this one.
		 */
		@Override public int getIdentifier(String name, String type, String p) {
			Integer id = ids.get(type + "/" + name);
			return id == null || !pkg.equals(p) ? 0 : id;
		}

		/**
		 * Unknown ids throw NotFoundException as real resources do, so app code that catches it
		 * for an absent theme value takes that path.
		 */
		Object get(int id) {
			if (!values.containsKey(id)) throw new NotFoundException("#" + id);
			return values.get(id);
		}

		@Override public int getColor(int id) { return (Integer) get(id); }
		@Override public boolean getBoolean(int id) { return (Boolean) get(id); }
		@Override public String getString(int id) { return (String) get(id); }
		@Override public Drawable getDrawable(int id) { return (Drawable) get(id); }
		@Override public AssetFileDescriptor openRawResourceFd(int id) { return (AssetFileDescriptor) get(id); }
	}

	/** A frame that counts its draws. */
	static class Frame extends ColorDrawable {
		/**
		 * Counts draw calls, so a test can tell which frame the animation painted and how often.
		 */
		int draws;
		Frame(int color) { super(color); }
		@Override public void draw(Canvas canvas) { draws++; super.draw(canvas); }
	}

	@Before
	public void setUp() {
		// Records this app's LKSoftKeyboard as the selected input method in secure settings before
		// any screen reads it.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, PKG + "/.LKSoftKeyboard");
		// Async tasks run on the calling thread, so their background work is done when execute
		// returns; results posted to the main looper still wait for idle.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Every media source reports a duration of 1000 ms and no preparation delay, so
		// MediaPlayer can prepare the empty clip in animatedThemesPlay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/**
	 * Registers pkg as installed and gives it an empty ThemeRes, which is returned so that puts
	 * can chain. The label takes the text after the last dot: for THEME it is "Theme test", which
	 * themesListAppliesThemes reads back from the row.
	 */
	ThemeRes install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = "Theme " + pkg.substring(pkg.lastIndexOf('.') + 1);
		shadowOf(app.getPackageManager()).installPackage(info);
		ThemeRes res = new ThemeRes(app.getResources(), pkg);
		// The shadow package manager hands this table out as the package's resources, so lookups
		// from the app code reach the maps.
		ShadowPackageManager.resources.put(pkg, res);
		return res;
	}

	/** ACTION_SET_THEME as a theme package sends it (APPLY: also recorded as an installed theme). */
	void sendSetTheme(String pkg, boolean apply) {
		Intent intent = new Intent(KeyboardUtils.actionSetTheme).putExtra(KeyboardUtils.extraPackageName, pkg);
		if (apply) {
			// EXTRA_TEXT carries the package name a second time, next to the APPLY flag.
			intent.putExtra("APPLY", true).putExtra(Intent.EXTRA_TEXT, pkg);
		}
		app.sendBroadcast(intent);
		// Drains the main looper, so the receiver has already run when the caller asserts.
		shadowOf(getMainLooper()).idle();
	}

	static View view(KeyboardHarness h, int id) {
		// Searches from the root of the keyboard view's hierarchy, so views anywhere in that
		// window are found, not only children of the keyboard view.
		return h.service.keyboardView.getRootView().findViewById(id);
	}

	// T1: the list holds this app's theme and the recorded theme packages still installed; the own theme asks first.
	@Test
	public void themesListAppliesThemes() {
		Drawable preview = new ColorDrawable(Color.RED);
		// .gone is recorded as a theme and then uninstalled further down, so the list must drop it
		// and keep only PKG and THEME, in that order.
		install(THEME + ".gone");
		sendSetTheme(THEME + ".gone", true);
		// keyboard_bg_p is the drawable that the row shows as its preview.
		install(THEME).put("drawable", "keyboard_bg_p", preview);
		sendSetTheme(THEME, true);
		shadowOf(app.getPackageManager()).deletePackage(THEME + ".gone");
		LKThemeActivity a = Robolectric.buildActivity(LKThemeActivity.class).setup().get();
		assertEquals(Arrays.asList(PKG, THEME), a.themePackages);
		ListView list = a.findViewById(R.id.themeList);
		View row = a.themeAdapter.getView(1, null, list);
		assertEquals("Theme test", ((TextView) row.findViewById(R.id.themeName)).getText().toString());
		assertSame(preview, ((ImageView) row.findViewById(R.id.themePreview)).getDrawable());
		// The app's own row draws a GradientDrawable in pad_color instead of a drawable from a
		// package.
		Drawable own = ((ImageView) a.themeAdapter.getView(0, null, list).findViewById(R.id.themePreview)).getDrawable();
		assertEquals("own theme's preview", app.getColor(R.color.pad_color),
				((GradientDrawable) own).getColor().getDefaultColor());
		// THEME was applied last, so its row carries the checked mark.
		ImageView mark = row.findViewById(R.id.themeCheck);
		assertEquals(R.drawable.rb_checked, shadowOf(mark.getDrawable()).getCreatedFromResId());

		// Choosing the own theme opens a confirm dialog first; the stored theme stays THEME until
		// the positive button is pressed.
		list.performItemClick(null, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(THEME, PackageResources.getThemePackage(app));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(PKG, PackageResources.getThemePackage(app));
		// The static PrefKeys.THEME_KEY follows the stored choice as well.
		assertEquals(PKG, PrefKeys.THEME_KEY);

		// A theme package row applies at once, with no dialog.
		list.performItemClick(null, 1, 1);
		shadowOf(getMainLooper()).idle();
		assertEquals(THEME, PackageResources.getThemePackage(app));
		assertEquals(THEME, PrefKeys.THEME_KEY);

		install(THEME + ".plain");
		sendSetTheme(THEME + ".plain", true);
		// A fresh activity is built so that its list includes .plain, which has no keyboard_bg_p
		// entry; indexOf finds its row because the order of three packages is not asserted.
		a = Robolectric.buildActivity(LKThemeActivity.class).setup().get();
		View plain = a.themeAdapter.getView(a.themePackages.indexOf(THEME + ".plain"), null, list);
		assertEquals("a theme without a preview shows the app's", app.getColor(R.color.pad_color), ((GradientDrawable)
				((ImageView) plain.findViewById(R.id.themePreview)).getDrawable()).getColor().getDefaultColor());
	}

	// T1: drawer rows, the more-themes screen (store page, toast without a store) and the exit dialog.
	@Test
	public void drawerMoreThemesAndExit() {
		install(PKG + ".theme.ocean");
		LKThemeActivity a = Robolectric.buildActivity(LKThemeActivity.class).setup().get();
		a.findViewById(R.id.menuButton).performClick();
		// Lets the drawer's opening animation run; computeScroll then settles it, so
		// isDrawerVisible reads the final state.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		a.drawerLayout.computeScroll();
		assertTrue(a.drawerLayout.isDrawerVisible(a.drawerView));
		// The drawer has 8 rows; the row at index 1 starts LKChangeSoundActivity.
		assertEquals(8, a.drawerView.getAdapter().getCount());
		a.drawerView.getAdapter().getView(1, null, a.drawerView).performClick();
		Intent sounds = shadowOf(a).getNextStartedActivity();
		assertEquals(LKChangeSoundActivity.class.getName(), sounds.getComponent().getClassName());

		a.findViewById(R.id.moreThemes).performClick();
		// Building the screen from the exact intent that was started passes along whatever extras
		// it carries.
		LKMoreThemeActivity more = Robolectric.buildActivity(LKMoreThemeActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		ListView list = more.findViewById(R.id.moreThemeList);
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		assertEquals("market://details?id=" + PKG + ".theme.sunset", shadowOf(more).getNextStartedActivity().getDataString());
		// From here on, startActivity throws when no activity resolves the intent, as on a device
		// without a store, so the row at index 0 falls back to a toast.
		shadowOf(app).checkActivities(true);
		list.performItemClick(null, 0, 0);
		assertEquals("Playstore is Not Installed...!", ShadowToast.getTextOfLatestToast());

		// Back opens an exit dialog instead of finishing: the negative button dismisses it and
		// keeps the activity, and the positive button finishes it.
		a.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertFalse(exit.isShowing());
		assertFalse(a.isFinishing());
		a.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}

	// T2: a theme package's ACTION_SET_THEME redraws the running keyboard in its colours, background and icons.
	@Test
	public void themePackageRedrawsKeyboard() {
		// The keyboard is started before the broadcast, so the theme lands on a live view.
		KeyboardHarness h = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
		Drawable bg = new ColorDrawable(Color.RED), emoji = new ColorDrawable(Color.GREEN);
		// Values are found by name: key_color sets the key colour, keyboard_bg_p the staticimg
		// view's background, and emoji_xml the emoji button's background.
		install(THEME).put("color", "key_color", Color.BLUE).put("drawable", "keyboard_bg_p", bg)
				.put("drawable", "emoji_xml", emoji);
		// apply is false, so the theme is applied without being recorded as installed.
		sendSetTheme(THEME, false);
		assertEquals(Color.BLUE, h.service.keyboardView.keyColor);
		assertSame(bg, view(h, R.id.staticimg).getBackground());
		assertSame(emoji, view(h, R.id.ibemoji).getBackground());
	}

	// T2: IMAGE themes step their frames scaled to the view; other types play the theme's video, looping,
	// paused while the keyboard is hidden.
	@Test
	public void animatedThemesPlay() throws Exception {
		KeyboardHarness h = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
		Frame f0 = new Frame(Color.RED), f1 = new Frame(Color.GREEN);
		// is_dynamic_theme turns animation on; with animation_type IMAGE the frames come from the
		// drawables anim00 and anim01, whose names start with animation_name.
		install(THEME).put("bool", "is_dynamic_theme", true).put("string", "animation_name", "anim")
				.put("string", "animation_type", "IMAGE").put("drawable", "anim00", f0).put("drawable", "anim01", f1);
		sendSetTheme(THEME, false);
		AnimImageView anim = h.service.animImageView;
		// The animation view is put into the animView container and shown.
		assertSame(view(h, R.id.animView), anim.getParent());
		assertEquals(View.VISIBLE, anim.getVisibility());
		// A 100 by 50 layout gives the frames their target bounds; the bitmap only gives draw a
		// canvas and is not checked.
		anim.layout(0, 0, 100, 50);
		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
		anim.draw(canvas);
		// Each 100 ms of looper time moves one frame here: the second draw paints f1 at the view's
		// full bounds, and the third wraps back to f0, so f0 is drawn twice and f1 once.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		anim.draw(canvas);
		assertEquals(new Rect(0, 0, 100, 50), f1.getBounds());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		anim.draw(canvas);
		assertEquals(2, f0.draws);
		assertEquals(1, f1.draws);

		// An empty temp file, opened read-only, is served as the raw resource named by
		// animation_name; the media info from setUp lets the player prepare it.
		File clip = File.createTempFile("clip", ".mp4");
		install(THEME + "2").put("bool", "is_dynamic_theme", true).put("string", "animation_name", "clip")
				.put("string", "animation_type", "VIDEO").put("raw", "clip", new AssetFileDescriptor(
						ParcelFileDescriptor.open(clip, ParcelFileDescriptor.MODE_READ_ONLY), 0, 0));
		// Switching to a VIDEO theme puts a VideoAnimView into the same container.
		sendSetTheme(THEME + "2", false);
		VideoAnimView video = h.service.dynamicVideoView;
		assertSame(view(h, R.id.animView), video.getParent());
		MediaPlayer player = h.service.mediaPlayer;
		// Playback starts at once and loops.
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		// Hiding the input view pauses the player, and a new input start resumes it.
		h.service.onFinishInputView(true);
		assertFalse(player.isPlaying());
		h.startInput();
		assertTrue(player.isPlaying());
	}
}
