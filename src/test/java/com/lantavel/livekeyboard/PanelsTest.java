/*
 * Opens each panel of the keyboard's input view by its toggle and checks what a tap sends to the
 * typed field. Emoji, emoji art and emoticons are committed as text, while stickers and GIFs are
 * shared by a send intent through the file provider. Each test gets a new harness and a fresh
 * input view from the same service, and the panel helpers act on that view. Held backspace is
 * driven by touch events and the main looper's clock, so repeat timing is checked without real
 * waiting, except in the voice test.
 */
package com.lantavel.livekeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v4.content.FileProvider;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridView;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

@RunWith(RobolectricTestRunner.class)
public class PanelsTest {
	final Application app = RuntimeEnvironment.getApplication();

	{
		// the folder maps are static: drop what an earlier test (with its own files dir) loaded
		KeyboardUtils.stickerFolders = null;
		KeyboardUtils.gifFolders = null;
	}

	/**
	 * Field initializers run in textual order, so the folder maps above are already cleared when
	 * this keyboard starts.
	 */
	KeyboardHarness h = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
	View in = h.service.onCreateInputView();

	View open(int toggleId, int holderId) {
		in.findViewById(toggleId).performClick();
		return in.findViewById(holderId);
	}

	static void tap(View panel, int gridId, int position) {
		GridView grid = panel.findViewById(gridId);
		// The item view comes from the adapter so the click handler gets a real child; the
		// position doubles as the item id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	static ViewGroup tabs(View panel) {
		return panel.findViewById(R.id.panel_tabs);
	}

	static void touch(View v, int action) {
		// A single-pointer event at (1,1) with no meta state, timed on the uptime clock that the
		// paused main looper advances in idleFor.
		v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 1, 1, 0));
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Presses and releases a backspace button once. */
	void press(View panel, int id) {
		touch(panel.findViewById(id), MotionEvent.ACTION_DOWN);
		touch(panel.findViewById(id), MotionEvent.ACTION_UP);
		// Idling with no delay runs what the touches posted, so the single delete is done when
		// press returns.
		idle(0);
	}

	Intent started() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void p1EmojiTapCommitsAndHeldBackspaceRepeats() {
		h.type("ab ");
		View panel = open(R.id.ibemoji, R.id.emojiLayout);
		tap(panel, R.id.emoji_grid, 0);
		assertEquals("ab \uD83D\uDE00", h.text());
		View del = panel.findViewById(R.id.emojis_backspace);
		touch(del, MotionEvent.ACTION_DOWN);
		idle(0);
		// The press deletes the emoji as one unit, leaving "ab ".
		assertEquals("one on press", "ab ", h.text());
		idle(500);
		// Trace: at 400 ms the space goes and at 500 ms the b, so only "a" remains.
		assertEquals("after 400 ms, then every 100 ms", "a", h.text());
		touch(del, MotionEvent.ACTION_UP);
		// After release, a full second passes with no further deletes.
		idle(1000);
		assertEquals("a", h.text());
	}

	@Test
	public void p2EmojiArtFromAssetsCommitsArt() {
		View panel = open(R.id.ibart, R.id.emojiArtLayout);
		assertEquals("one tab per JsonEmojiArt file", 2, tabs(panel).getChildCount());
		tabs(panel).getChildAt(1).performClick();
		// The second tab must hold the hearts art, whose third item is committed in full.
		tap(panel, R.id.panel_grid, 2);
		assertEquals(KeyboardUtils.emojiArtIds.get("hearts")[2], h.text());
		press(panel, R.id.emojiarts_backspace);
		// Backspace removes one character of the committed art.
		assertEquals(KeyboardUtils.emojiArtIds.get("hearts")[2].length() - 1, h.text().length());
	}

	@Test
	public void p3EmoticonTapCommits() {
		View panel = open(R.id.ibemoti, R.id.emotiLayout);
		tabs(panel).getChildAt(1).performClick();
		tap(panel, R.id.panel_grid, 1);
		assertEquals(":'(", h.text());
		press(panel, R.id.emotis_backspace);
		assertEquals(":'", h.text());
	}

	/** Writes a file of the given folder, puts pkg in front, opens the panel, taps its first image. */
	Intent share(int toggleId, int holderId, String folder, String pkg) throws Exception {
		// FileProvider keeps its roots in a static cache, but each test has a new files dir
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
		// An empty a.png is enough for the panel to list and share it.
		new File(folder).mkdirs();
		new File(folder, "a.png").createNewFile();
		UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
		// A daily usage record for pkg, last used now, makes it the app the keyboard treats as in
		// front.
		shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder().setPackageName(pkg)
				.setFirstTimeStamp(0).setLastTimeStamp(1).setLastTimeUsed(System.currentTimeMillis()).build());
		View panel = open(toggleId, holderId);
		assertEquals("one tab per folder, thumb left out", 1, tabs(panel).getChildCount());
		tap(panel, R.id.panel_grid, 0);
		// The tap records the chosen file's path in the static rootPath.
		assertTrue(KeyboardUtils.rootPath.endsWith(folder + "/a.png"));
		Intent share = started();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
		// The shared stream is a content URI of the app's own file provider, not a file path.
		assertEquals("com.lantavel.livekeyboard.fileprovider", uri.getAuthority());
		return share;
	}

	@Test
	public void p4StickerTapSharesToAppInFront() throws Exception {
		// With the thumb folder present, the panel must still show a single tab, as the message in
		// share states.
		new File(KeyboardUtils.thumbPath).mkdirs();
		Intent sent = share(R.id.ibstk, R.id.stickerLayout, KeyboardUtils.stickerPath + "/cats", "com.whatsapp");
		assertEquals("a listed messenger gets the intent", "com.whatsapp", sent.getPackage());
		// folders are read once: one added later shows only after they are reloaded
		in.findViewById(R.id.abcIcon).performClick();
		new File(KeyboardUtils.stickerPath + "/dogs").mkdirs();
		assertEquals(1, tabs(open(R.id.ibstk, R.id.stickerLayout)).getChildCount());
	}

	@Test
	public void p5GifTapSharesWithoutPackageToUnlistedApp() throws Exception {
		// A package not on the messenger list gets an intent with no target package.
		assertNull(share(R.id.ibgif, R.id.gifLayout, KeyboardUtils.gifPath + "/fun", "org.example.notes")
				.getPackage());
	}

	@Test
	public void p6MenuStartsScreensEditsAndCloses() {
		Class<?>[] screens = {LKThemeActivity.class, LKChangeSoundActivity.class, LKLanguageActivity.class,
				LKSettingsActivity.class, LKChangeFontActivity.class};
		int[] buttons = {R.id.btnTheme, R.id.btnsound, R.id.btnLanguage, R.id.btnSetting, R.id.btnfont};
		for (int i = 0; i < buttons.length; i++) {
			// Each menu button must start its screen, in the same order as the screens array.
			open(R.id.menuIcon, buttons[i]).performClick();
			assertEquals(screens[i].getName(), started().getComponent().getClassName());
		}
		open(R.id.menuIcon, R.id.btnedit).performClick();
		// The editing keyboard is recognized by a key whose first code is -447.
		assertTrue("editing keyboard", h.service.keyboardView.getKeyboard().getKeys().stream().anyMatch(k -> k.codes[0] == -447));
		open(R.id.menuIcon, R.id.btnfont2).performClick();
		// btnfont2 hides the custom menu layout.
		assertEquals(View.GONE, in.findViewById(R.id.customMenulay).getVisibility());
	}

	@Test
	public void p7VoiceCommitsWordsDeletesWhileHeldAndCloses() throws Exception {
		open(R.id.menuIcon, R.id.btnrecord).performClick();
		assertTrue(h.service.speechPopup.isShowing());
		LKSpeechToText voice = h.service.speechToText;
		CompoundButton listen = voice.findViewById(R.id.speech_listen);
		listen.performClick();
		idle(0);
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH,
				shadowOf(voice.speechRecognizer).getLastRecognizerIntent().getAction());
		Bundle words = new Bundle();
		words.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("hello world")));
		shadowOf(voice.speechRecognizer).triggerOnResults(words);
		assertEquals("hello world", h.text());
		assertFalse("listening ends with the result", listen.isChecked());
		listen.performClick();
		shadowOf(voice.speechRecognizer).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
		assertFalse("and with an error", listen.isChecked());
		View del = voice.findViewById(R.id.speech_delete);
		touch(del, MotionEvent.ACTION_DOWN);
		// "hello world" is 11 characters; the loop sleeps in real time and drains the looper until
		// the first delete lands, giving up after 100 rounds of 20 ms.
		for (int i = 0; i < 100 && h.text().length() == 11; i++) {
			Thread.sleep(20);
			idle(0);
		}
		touch(del, MotionEvent.ACTION_UP);
		// Deleting only takes characters from the end, so what remains is a strict prefix of the
		// phrase.
		assertTrue(h.text(), h.text().length() < 11 && "hello world".startsWith(h.text()));
		voice.findViewById(R.id.speech_close).performClick();
		assertFalse(h.service.speechPopup.isShowing());
		assertEquals(View.VISIBLE, in.findViewById(R.id.content).getVisibility());
	}

	@Test
	public void panelCommitsComposingHidesKeysAndAbcRestoresThem() {
		h.type("ab");
		View panel = open(R.id.ibemoti, R.id.emotiLayout);
		assertEquals(View.VISIBLE, panel.getVisibility());
		// Opening a panel hides the key area and shows raw_sub; abc reverses both.
		assertEquals(View.GONE, in.findViewById(R.id.content).getVisibility());
		assertEquals(View.VISIBLE, in.findViewById(R.id.raw_sub).getVisibility());
		tap(panel, R.id.panel_grid, 0);
		// The composing "ab" was committed when the panel opened, so the emoticon goes after it.
		assertEquals("ab:-)", h.text());
		in.findViewById(R.id.abcIcon).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(View.VISIBLE, in.findViewById(R.id.content).getVisibility());
		assertEquals(View.VISIBLE, in.findViewById(R.id.raw_main).getVisibility());
		// After abc, a single click on another toggle must open its panel.
		assertEquals("the next toggle opens", View.VISIBLE, open(R.id.ibart, R.id.emojiArtLayout).getVisibility());
	}
}
