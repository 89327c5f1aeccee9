/*
 * Walks the app's start path: the splash, the first-run slider and intro slides, and the launch
 * screen that asks the user to enable and select the keyboard. It also covers the theme broadcast
 * that sends the user to one of these screens. Each step is checked by the intent it starts, with
 * the main looper idled so posted and timed work runs. The intro's storage slide blocks until all
 * PERMISSIONS are granted and then installs the bundled stickers and GIFs; the usage slide blocks
 * until usage-stats access is allowed.
 */
package com.lantavel.livekeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import live.slider.LKSliderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

	/**
	 * The five permissions the storage slide requests; granting them all is what lets the intro
	 * move on.
	 */
	static final String[] PERMISSIONS = { Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS,
			Manifest.permission.WRITE_CONTACTS, Manifest.permission.RECORD_AUDIO };

	final Application app = RuntimeEnvironment.getApplication();

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The intent the splash screen starts once its moment has passed. */
	Intent splash() {
		LKSplashActivity splash = Robolectric.setupActivity(LKSplashActivity.class);
		assertNull(shadowOf(splash).getNextStartedActivity());
		// Two seconds on the looper's clock is enough for the splash delay to pass.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void splashOpensSliderOnFirstRunWhichOpensIntroThenLaunchScreenLater() {
		// On a fresh install the splash goes to the slider.
		Intent first = splash();
		assertEquals(LKSliderActivity.class.getName(), first.getComponent().getClassName());
		LKSliderActivity slider = Robolectric.buildActivity(LKSliderActivity.class, first).setup().get();
		slider.findViewById(R.id.btn_start).performClick();
		assertEquals(LKAppIntroActivity.class.getName(),
				shadowOf(slider).getNextStartedActivity().getComponent().getClassName());
		// A second splash in the same test goes to the launch screen instead.
		assertEquals(LKLaunchActivity.class.getName(), splash().getComponent().getClassName());
	}

	Fragment slide(LKAppIntroActivity intro) {
		// The first fragment is taken as the slide now shown.
		return intro.getSupportFragmentManager().getFragments().get(0);
	}

	void next(LKAppIntroActivity intro) {
		ArrayList<View> found = new ArrayList<View>();
		intro.getWindow().getDecorView().findViewsWithText(found, "Next", View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		idle();
	}

	/** A bundled image is installed as a file holding the asset's bytes. */
	void assertInstalled(String assetDir, String folder, String name) throws IOException {
		try (InputStream in = app.getAssets().open(assetDir + "/" + name)) {
			// The installed file must hold exactly the asset's bytes.
			assertArrayEquals(name, in.readAllBytes(), Files.readAllBytes(new File(folder, name).toPath()));
		}
	}

	@Test
	public void introMovesOnOnlyWhenAllowedAndInstallsBundledStickersAndGifs() throws IOException {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
		// MODE_DEFAULT leaves usage access not allowed, so the usage slide will block.
		shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
				app.getPackageName(), AppOpsManager.MODE_DEFAULT);
		LKAppIntroActivity intro = Robolectric.setupActivity(LKAppIntroActivity.class);
		assertTrue(slide(intro) instanceof IntroSlideOne);
		// Four Next clicks pass the first slides and reach the storage slide.
		for (int i = 0; i < 4; i++)
			next(intro);
		Fragment storage = slide(intro);
		assertTrue(storage instanceof StoragePermissionSlide);
		next(intro);
		assertSame(storage, slide(intro));
		// Without the permissions, the slide stays and a toast says why.
		assertEquals("Grant permission to move further", ShadowToast.getTextOfLatestToast());
		storage.getView().findViewById(R.id.btn_grant_permission).performClick();
		assertEquals(5, shadowOf(intro).getLastRequestedPermission().requestedPermissions.length);
		// Starts recorded so far are dropped, so the later check sees only the settings intent.
		shadowOf(intro).clearNextStartedActivities();
		assertFalse(intro.assetsLoaded);

		shadowOf(app).grantPermissions(PERMISSIONS);
		next(intro);
		Fragment usage = slide(intro);
		assertTrue(usage instanceof UsageAccessSlide);
		// Assets are copied once the storage slide is passed, and not before.
		assertTrue(intro.assetsLoaded);
		assertInstalled("stickers", KeyboardUtils.stickerPath, "hearts/red_circle.png");
		assertInstalled("stickers", KeyboardUtils.stickerPath, "stars/blue_diamond.png");
		assertInstalled("gifs", KeyboardUtils.gifPath, "blink/green_dot.gif");
		assertInstalled("gifs", KeyboardUtils.gifPath, "bounce/pink_ball.gif");

		next(intro);
		assertSame(usage, slide(intro));
		usage.getView().findViewById(R.id.btn_grant_permission).performClick();
		// The grant button first asks in a dialog, and its positive button opens the usage-access
		// settings.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS,
				shadowOf(intro).getNextStartedActivity().getAction());
		shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
				app.getPackageName(), AppOpsManager.MODE_ALLOWED);
		// With usage access allowed, Next leaves the intro for the launch screen and finishes it.
		next(intro);
		assertEquals(LKLaunchActivity.class.getName(),
				shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
		assertTrue(intro.isFinishing());
	}

	void setDefaultKeyboard(String id) {
		// The value is a component id of the form package/.Class.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, id);
	}

	@Test
	public void launchScreenEnablesThenSelectsKeyboardThenOpensThemes() {
		// Another keyboard is the default, so this one is neither enabled nor selected.
		setDefaultKeyboard("com.other.ime/.Ime");
		ActivityController<LKLaunchActivity> controller = Robolectric.buildActivity(LKLaunchActivity.class).setup();
		LKLaunchActivity launch = controller.get();
		assertFalse(launch.selectButton.isEnabled());
		launch.enableButton.performClick();
		assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS,
				shadowOf(launch).getNextStartedActivity().getAction());

		// enabled while the screen shows: the ResumeReceiver refreshes it
		InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
		shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(new InputMethodInfo(
				app.getPackageName(), LKSoftKeyboard.class.getName(), "Live", null)));
		// The input-method-changed broadcast makes the resumed screen check its state again.
		app.sendBroadcast(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED));
		idle();
		assertFalse(launch.enableButton.isEnabled());
		assertTrue(launch.selectButton.isEnabled());
		launch.selectButton.performClick();
		// Selecting starts no activity.
		assertNull(shadowOf(launch).getNextStartedActivity());

		// made default while away: no refresh until the screen is back
		controller.pause();
		setDefaultKeyboard(app.getPackageName() + "/.LKSoftKeyboard");
		app.sendBroadcast(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED));
		idle();
		// While the screen is paused, the broadcast leads to no start.
		assertNull(shadowOf(launch).getNextStartedActivity());
		controller.resume();
		// On resume the screen finds itself default and moves on to themes.
		assertEquals(LKThemeActivity.class.getName(),
				shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
		controller.pause().stop().destroy();
		// After destroy, no receiver is left for the input-method-changed action.
		assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED)));
	}

	Intent themeBroadcastStarts() {
		app.sendBroadcast(new Intent(KeyboardUtils.actionSetTheme)
				.putExtra(KeyboardUtils.extraPackageName, app.getPackageName()));
		idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void ownThemeBroadcastWhileNotDefaultOpensIntroOrLaunchByPermissions() {
		setDefaultKeyboard("com.other.ime/.Ime");
		// When the keyboard is not default and no permissions are granted, the broadcast opens the
		// intro; once permissions are granted, it opens the launch screen.
		assertEquals(LKAppIntroActivity.class.getName(), themeBroadcastStarts().getComponent().getClassName());
		shadowOf(app).grantPermissions(PERMISSIONS);
		assertEquals(LKLaunchActivity.class.getName(), themeBroadcastStarts().getComponent().getClassName());
	}
}
