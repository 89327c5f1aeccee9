/*
 * Exercises the keyboard's font handling under Robolectric. A fake font package is installed, and
 * the font screen scans for it through the font service. A font that is chosen or broadcast must
 * then reach both the stored preferences and the typeface of a running keyboard. install builds an
 * APK-shaped zip whose assets hold copies of the shipped font, and registers it with the shadow
 * package manager as a launcher app so the code under test finds it like any installed package.
 * Background tasks run inline and idle drains the main looper, so each step's results are in place
 * before the next assertion.
 */
package com.lantavel.livekeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class FontsTest {
	/**
	 * Package name given to the installed font package; the scan saves its fonts as this name, a
	 * slash and the file name.
	 */
	static final String PACK = "com.example.fontpack";
	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	@Before
	public void runTasksInline() {
		// Runs each AsyncTask on the calling thread, so a scan's background work has finished by
		// the time the main looper is idled.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
	}

	/** Installs a launcher app whose assets root holds the files (each a copy of the shipped font). */
	void install(String pkg, String... files) throws Exception {
		File apk = new File(app.getCacheDir(), pkg + ".apk");
		byte[] font;
		try (InputStream in = app.getAssets().open("fonts/YoureInvited.otf")) {
			font = in.readAllBytes();
		}
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			for (String file : files) {
				zip.putNextEntry(new ZipEntry("assets/" + file));
				zip.write(font);
			}
		}
		// Resources built on the zip let asset lookups for pkg open the zipped files; putting them
		// in the shadow's resources map is what ties them to that package name.
		AssetManager assets = new AssetManager();
		assets.addAssetPath(apk.getPath());
		ShadowPackageManager.resources.put(pkg, new Resources(assets, null, null));
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(app.getPackageManager()).installPackage(info);
		// The MAIN/LAUNCHER activity makes the package appear in queries for launcher apps;
		// without it the package is installed but has no launcher entry.
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String family(LKSoftKeyboard keyboard) {
		// The keyboard view's typeface is read through its shadow; a font loaded from a package
		// asset reports its file name as the family, which is what the tests compare.
		return shadowOf(keyboard.keyboardView.keyTypeface).getFontDescription().getFamilyName();
	}

	@Test
	public void scanFindsPackageFontAndTapSetsKeyboardFont() throws Exception {
		// notes.txt is not a font, so the scan must leave it out of the list.
		install(PACK, "Fancy.ttf", "notes.txt");
		KeyboardHarness h = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
		// Android binds the service the screen asks for and starts it with the screen's intent.
		ServiceController<LKKeyFontService> service = Robolectric.buildService(LKKeyFontService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, LKKeyFontService.class), service.get().onBind(null));
		LKChangeFontActivity screen = Robolectric.buildActivity(LKChangeFontActivity.class).setup().get();
		idle();
		// The service runs its scan only once the screen's start intent reaches it; this replays
		// that intent as its first start command.
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
		idle();

		// The shipped font comes first and package fonts follow. The finished scan sets the bar to
		// 100, marks the list as broadcast and saves it as pkg/file entries.
		assertEquals(Arrays.asList("YoureInvited.otf", "Fancy.ttf"), screen.fontItems);
		assertEquals(100, screen.progressBar.getProgress());
		assertTrue(prefs.getBoolean("FontsBroadcasted", false));
		assertEquals(Arrays.asList(PACK + "/Fancy.ttf"), Arrays.asList(screen.loadFontList("SYS_FONTS", app)));

		ListView list = screen.findViewById(R.id.fontList);
		// Position 1 is Fancy.ttf, the first package font after the shipped one.
		list.performItemClick(null, 1, 1);
		idle();
		assertEquals(PACK, prefs.getString(PrefKeys.fontPackageKey, null));
		assertEquals("Fancy.ttf", prefs.getString(PrefKeys.fontPathKey, null));
		assertEquals("Fancy.ttf", family(h.service));
	}

	@Test
	public void fontPackageBroadcastStoresFontAndRedrawsKeyboard() throws Exception {
		install(PACK, "Bold.otf");
		KeyboardHarness h = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
		// A font package names itself and its font file, as a theme package does.
		app.sendBroadcast(new Intent(KeyboardUtils.actionSetFont).setPackage(app.getPackageName())
				.putExtra(KeyboardUtils.extraPackageName, PACK).putExtra("font", "Bold.otf"));
		idle();
		assertEquals(PACK, prefs.getString(PrefKeys.fontPackageKey, null));
		assertEquals("Bold.otf", prefs.getString(PrefKeys.fontKey, null));
		assertEquals("Bold.otf", prefs.getString(PrefKeys.fontPathKey, null));
		assertEquals("Bold.otf", family(h.service));
	}

	@Test
	public void savedListShownWithoutRescanUntilCleared() {
		// A saved list is a size entry plus one indexed entry per font; with FontsBroadcasted set,
		// the screen builds its items from these and starts no scan.
		prefs.edit().putBoolean("FontsBroadcasted", true).putInt("SYS_FONTS_size", 1)
				.putString("SYS_FONTS_0", PACK + "/Saved.ttf").commit();
		LKChangeFontActivity screen = Robolectric.buildActivity(LKChangeFontActivity.class).setup().get();
		assertEquals(Arrays.asList("YoureInvited.otf", "Saved.ttf"), screen.fontItems);
		assertNull(shadowOf(app).getNextStartedService());

		// Clearing empties the list and starts the font service again for a new scan.
		screen.findViewById(R.id.btnClearFonts).performClick();
		assertTrue(screen.fontItems.isEmpty());
		assertEquals(LKKeyFontService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void themeFontIsDefaultTtfAtAssetsRoot() throws Exception {
		install(PACK, "DEFAULT.TTF");
		install("com.example.plain", "Other.ttf");
		// Only a DEFAULT.TTF at the package's assets root counts as a theme font; a package
		// holding another font file, or one that is not installed, gives false.
		assertTrue(LKMiniKeyboardView.hasThemeFont("", PACK, app));
		assertFalse(LKMiniKeyboardView.hasThemeFont("", "com.example.plain", app));
		assertFalse(LKMiniKeyboardView.hasThemeFont("", "com.example.missing", app));
	}
}
