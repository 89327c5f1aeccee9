/*
 * Drives the settings, sound, language and privacy screens as a user would. It then checks the
 * effect on a newly started keyboard harness, since the screens write shared preferences that the
 * keyboard reads when it starts. Sound picks depend on the keyboard being listed as an enabled
 * input method, which the tests set on the input method manager's shadow. Language changes reach
 * an already running keyboard through a broadcast, so the main looper is idled before it is
 * checked.
 */
package com.lantavel.livekeyboard;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Switch;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private static final String PKG = "com.lantavel.livekeyboard";

	private static <T extends Activity> T open(Class<T> c) {
		return Robolectric.buildActivity(c).setup().get();
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static InputMethodManager imm() {
		return (InputMethodManager) RuntimeEnvironment.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	// S1: settings written by the checkboxes are what the keyboard reads when it next shows.
	@Test
	public void settingsApplyToKeyboard() {
		// AsyncTasks run at once on the calling thread, so any background work the settings screen
		// starts is done before the keyboard starts.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		LKSettingsActivity a = open(LKSettingsActivity.class);
		// Both clicks flip a default: sound goes on and suggestions go off.
		a.soundCheckBox.performClick();
		a.suggestionsCheckBox.performClick();
		KeyboardHarness h = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
		h.type("hel");
		shadowOf(getMainLooper()).idle();
		// With suggestions off, typing leaves the suggestion strip empty while the key sound
		// plays.
		assertEquals(0, h.service.scrollLinear.getChildCount());
		assertTrue(shadowOf(h.service.soundPool).wasResourcePlayed(R.raw.default_key));
	}

	// S2: a picked sound is what the keyboard plays; the try button shows the keyboard.
	@Test
	public void pickedSoundIsPlayedByKeys() {
		// Listing the keyboard as enabled is what lets the sound screen accept a pick.
		InputMethodInfo ime = new InputMethodInfo(PKG, PKG + ".LKSoftKeyboard", "kb", null);
		shadowOf(imm()).setEnabledInputMethodInfoList(Collections.singletonList(ime));
		LKChangeSoundActivity a = open(LKChangeSoundActivity.class);
		ListView list = (ListView) a.findViewById(R.id.soundList);
		// Row 5 is the hey_champ sound.
		list.performItemClick(null, 5, 5);
		// Key sounds stay silent until this preference is set.
		prefs().edit().putBoolean(PKG + ".ENABLE_SOUND", true).commit();
		KeyboardHarness h = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
		h.type("a");
		assertTrue(shadowOf(h.service.soundPool).wasResourcePlayed(R.raw.hey_champ));

		LKChangeSoundActivity again = open(LKChangeSoundActivity.class);
		// A new screen shows the stored pick again.
		assertEquals(5, again.selectedSound);
		again.findViewById(R.id.btnShowKeyboard).performClick();
		assertTrue(shadowOf(imm()).isSoftInputVisible());
		again.findViewById(R.id.btnSoundSetting).performClick();
		assertEquals(LKSoundSetting.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	// S3: sound on, volume and vibration off reach the keyboard; it plays at Key_Vol / 15.
	@Test
	public void soundSettingsApplyToKeyboard() {
		LKSoundSetting a = open(LKSoundSetting.class);
		((Switch) a.findViewById(R.id.soundSwitch)).performClick();
		((Switch) a.findViewById(R.id.vibrationSwitch)).performClick();
		// Volume 6 of 15 gives 6 / 15 = 0.4 as the playback volume.
		a.volumeBar.setProgress(6);
		KeyboardHarness h = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
		// onPress comes before the typed key, as in a real tap, so the press-time feedback runs.
		h.service.onPress('a');
		h.type("a");
		assertEquals(0.4f, shadowOf(h.service.soundPool).getResourcePlaybacks(R.raw.default_key).get(0).leftVolume, 1e-6);
		Vibrator v = (Vibrator) h.service.getSystemService(Context.VIBRATOR_SERVICE);
		// Vibration was switched off, so nothing is vibrating.
		assertFalse(shadowOf(v).isVibrating());
	}

	// S4: choosing a language stores it and the broadcast rebuilds the running keyboard.
	@Test
	public void languageChoiceReachesKeyboard() {
		KeyboardHarness h = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
		LKLanguageActivity a = open(LKLanguageActivity.class);
		ListView list = (ListView) a.findViewById(R.id.languageList);
		// The selection icon in row 2 is clicked, not the row itself.
		list.getAdapter().getView(2, null, list).findViewById(R.id.ivsel).performClick();
		shadowOf(getMainLooper()).idle();
		// The choice is stored as CurrentLang in the theme preferences file.
		assertEquals(2, a.getSharedPreferences(KeyboardUtils.themePrefsName, 0).getInt("CurrentLang", 0));
		assertEquals(2, h.service.prevLang);
	}

	// S5: offline, the shipped page loads; the dialog goes when the page finishes.
	@Test
	public void privacyPageLoadsOffline() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the screen loads the bundled page.
		shadowOf(cm).setActiveNetworkInfo(null);
		LKPrivacyPolicyActivity a = open(LKPrivacyPolicyActivity.class);
		WebView web = (WebView) a.findViewById(R.id.webView);
		assertEquals("file:///android_asset/privacy_policy.html", shadowOf(web).getLastLoadedUrl());
		// Opening the asset checks that the page named by the URL ships in the app.
		a.getAssets().open("privacy_policy.html").close();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// Finishing the load by hand dismisses the loading dialog.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertFalse(d.isShowing());
	}

	@Test
	public void backButtonsFinish() {
		Class<?>[] screens = {LKSettingsActivity.class, LKChangeSoundActivity.class, LKSoundSetting.class,
				LKLanguageActivity.class, LKPrivacyPolicyActivity.class};
		for (Class<?> c : screens) {
			Activity a = open(c.asSubclass(Activity.class));
			a.findViewById(R.id.back).performClick();
			// The class name labels which screen failed.
			assertTrue(c.getSimpleName(), a.isFinishing());
		}
	}

	// With the keyboard not enabled, a pick only toasts and stores nothing.
	@Test
	public void soundPickNeedsEnabledKeyboard() {
		LKChangeSoundActivity a = open(LKChangeSoundActivity.class);
		((ListView) a.findViewById(R.id.soundList)).performItemClick(null, 3, 3);
		assertEquals("First Enable " + a.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
		// Nothing is selected or stored: selectedSound keeps 0 and the sound key is absent.
		assertEquals(0, a.selectedSound);
		assertFalse(prefs().contains(PrefKeys.soundKey));
	}

	// Screens show the stored values; the volume bar follows the sound switch; the row hints.
	@Test
	public void storedValuesShownAndVolumeFollowsSound() {
		// Only suggestions and volume are stored; the other boxes show their defaults of sound
		// off, vibration on and emoji off.
		prefs().edit().putBoolean(PKG + ".SHOW_SUGGESTIONS", false).putFloat("Key_Vol", 9f).commit();
		LKSettingsActivity s = open(LKSettingsActivity.class);
		assertFalse(s.soundCheckBox.isChecked());
		assertTrue(s.vibrationCheckBox.isChecked());
		assertFalse(s.suggestionsCheckBox.isChecked());
		assertFalse(s.emojiCheckBox.isChecked());

		LKSoundSetting a = open(LKSoundSetting.class);
		assertEquals(9, a.volumeBar.getProgress());
		// With sound off, the volume bar is disabled and its row only shows a toast.
		assertFalse(a.volumeBar.isEnabled());
		a.findViewById(R.id.llseek).performClick();
		assertEquals("First Enable the Sound on key press option", ShadowToast.getTextOfLatestToast());
		((Switch) a.findViewById(R.id.soundSwitch)).performClick();
		assertTrue(a.volumeBar.isEnabled());
	}
}
