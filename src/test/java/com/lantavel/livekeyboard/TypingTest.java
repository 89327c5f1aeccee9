/*
 * Robolectric tests of typing through the keyboard service: on-screen keys sent through onKey,
 * touch gestures on the keyboard view, hardware keys through the input method session, suggestions
 * from the user dictionary, the editing keyboard, key sound and vibration, language layouts, and
 * the key set each layout XML must define. KeyboardHarness starts the service on a field of a
 * given input type. The helpers here send codes or touch events and then drain the main looper,
 * because key events and suggestion results reach the field and the strip only when it runs.
 * Several tests restart the harness partway through to check a second field type or a changed
 * language preference.
 */
package com.lantavel.livekeyboard;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodSession;
import android.widget.TextView;

import com.lantavel.livekeyboard.dictionary.UserDictionary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TypingTest {
	static final int TEXT = InputType.TYPE_CLASS_TEXT;
	Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// suggestion tasks run their query inline; their result is posted to the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Returns the keyboard currently shown, which changes when the shift, symbol or language keys
	 * swap layouts.
	 */
	static Keyboard kb(KeyboardHarness h) {
		return h.service.keyboardView.getKeyboard();
	}

	/**
	 * Returns the first code of the i-th key in layout order; code(k, 0) is the top-left key,
	 * which the tests use to tell layouts apart.
	 */
	static int code(Keyboard k, int i) {
		return k.getKeys().get(i).codes[0];
	}

	/**
	 * True when any key's primary code equals code; a key's later codes are not checked.
	 */
	static boolean has(Keyboard k, int code) {
		for (Keyboard.Key key : k.getKeys()) {
			if (key.codes[0] == code) return true;
		}
		return false;
	}

	/** Keys through onKey; key events sent to the field are handled once the looper runs. */
	static void key(KeyboardHarness h, int... codes) {
		// Each code is passed as its own one-element codes array, as for a key that has a single
		// code.
		for (int c : codes) h.service.onKey(c, new int[] {c});
		shadowOf(getMainLooper()).idle();
	}

	/** The keyboard view, attached as the input method's window attaches it. */
	static LKKeyboardView view(KeyboardHarness h) {
		// callOnAttachedToWindow runs onAttachedToWindow directly; the tests that send touch
		// events call this first.
		shadowOf(h.service.keyboardView).callOnAttachedToWindow();
		return h.service.keyboardView;
	}

	/** A press and a release at x, y on the view, through its own touch handling. */
	static void fling(View v, float x0, float y0, float x1, float y1) {
		// Three moves at 10 ms spacing split the path into thirds, then the release comes at 31
		// ms: from 100,10 to 100,400 the moves pass y 140, 270 and 400. Hundreds of pixels in
		// about 30 ms count as a swipe, unlike the 2000 ms drag in swipeNeedsSpeedAndTravel.
		long t = SystemClock.uptimeMillis();
		v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 3; i++) {
			v.onTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 3, y0 + (y1 - y0) * i / 3, 0));
		}
		v.onTouchEvent(MotionEvent.obtain(t, t + 31, MotionEvent.ACTION_UP, x1, y1, 0));
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void k1TypesTextWithEnterLabelAndFieldKeyboards() {
		// A text field that capitalizes sentences and whose editor action is Go.
		KeyboardHarness h = KeyboardHarness.start(TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES,
				EditorInfo.IME_ACTION_GO);
		// the first bind rebuilds the keyboards (the framework's initialize), so the view's shift
		// follows the field from the next bind on
		h.startInput();
		assertTrue("auto-caps at the start", h.service.keyboardView.isShifted());
		h.type("Hello world.");
		assertEquals("Hello world.", h.text());
		// onText inserts a key's text string at the cursor, here after the committed sentence.
		h.service.onText(" :-)");
		h.type(" ok");
		assertEquals("a key's text leaves the cursor after it", "Hello world. :-) ok", h.text());
		// Shift drops after the auto-capitalized H and stays off for the rest of the line.
		assertFalse(h.service.keyboardView.isShifted());
		assertEquals("Go", ((CustomKeyboard) kb(h)).enterKey.label.toString());
		h = KeyboardHarness.start(TEXT);
		// The field starts as "!" with the cursor before it, so the typed word and the key text go
		// in front of it.
		h.field.setText("!");
		h.type("ab");
		h.service.onText(":)");
		assertEquals("the word before it stays in place", "ab:)!", h.text());
		// The Search action shows an icon on the enter key instead of a label.
		h = KeyboardHarness.start(TEXT, EditorInfo.IME_ACTION_SEARCH);
		assertNull(((CustomKeyboard) kb(h)).enterKey.label);
		assertNotNull(((CustomKeyboard) kb(h)).enterKey.icon);
		// A number field opens a layout that has key 1030, as the symbols layout does; a phone
		// field opens a dialpad that starts with 1 and has no 1030.
		h = KeyboardHarness.start(InputType.TYPE_CLASS_NUMBER);
		assertTrue("symbols", has(kb(h), 1030));
		h.type("42");
		assertEquals("42", h.text());
		h = KeyboardHarness.start(InputType.TYPE_CLASS_PHONE);
		assertEquals('1', code(kb(h), 0));
		assertFalse("dialpad", has(kb(h), 1030));
	}

	@Test
	public void k2BackspaceAndSwipes() {
		KeyboardHarness h = KeyboardHarness.start(TEXT);
		h.type("abc");
		// -5 deletes the last character of the word being composed.
		key(h, -5);
		assertEquals("ab", h.text());
		// The space commits "ab", so the next -5 removes only the space.
		h.type(" ");
		key(h, -5);
		assertEquals("ab", h.text());
		h.type("cd");
		View v = view(h);
		// A downward fling commits the composing word without adding text; getComposingSpanStart
		// returns -1 when no composing span is left.
		fling(v, 100, 10, 100, 400);
		assertEquals("abcd", h.text());
		assertEquals("fling down commits the word as it closes", -1,
				BaseInputConnection.getComposingSpanStart(h.field.getText()));
		// A leftward fling of 280 px deletes one character, the d.
		fling(v, 300, 60, 20, 60);
		assertEquals("fling left deletes, types nothing", "abc", h.text());
	}

	@Test
	public void k3ShiftCapsLockAndSymbols() {
		KeyboardHarness h = KeyboardHarness.start(TEXT);
		LKKeyboardView v = h.service.keyboardView;
		// Two quick shift presses lock caps, and the lock stays on while typing.
		key(h, -1, -1);
		h.type("ab");
		assertTrue("double tap locks caps", v.isShifted());
		key(h, -1);
		assertFalse(v.isShifted());
		// A single press shifts, and the next letter clears it.
		key(h, -1);
		assertTrue(v.isShifted());
		h.type("c");
		assertFalse("one shift lasts one letter", v.isShifted());
		// -2 switches to symbols (1030 is present); -1 there flips to a page that starts with ~
		// and back to the one that starts with 1; -2 returns to the letters, which start with q.
		key(h, -2);
		assertTrue(has(kb(h), 1030));
		key(h, -1);
		assertEquals('~', code(kb(h), 0));
		key(h, -1);
		assertEquals('1', code(kb(h), 0));
		key(h, -2);
		assertEquals('q', code(kb(h), 0));

		// CurrentLang in the themePrefsName preferences picks the layout at start; value 1 gives a
		// layout that starts with ौ, and shift toggles it with the one that starts with औ.
		app.getSharedPreferences(KeyboardUtils.themePrefsName, 0).edit().putInt("CurrentLang", 1).commit();
		h = KeyboardHarness.start(TEXT);
		assertEquals('ौ', code(kb(h), 0));
		key(h, -1);
		assertEquals('औ', code(kb(h), 0));
		key(h, -1);
		assertEquals('ौ', code(kb(h), 0));
	}

	@Test
	public void k4SuggestionsFromUserDictionary() {
		KeyboardHarness h = KeyboardHarness.start(TEXT);
		// Two words followed by a space are stored in the user dictionary; idle lets the posted
		// tasks finish.
		h.type("help hello ");
		shadowOf(getMainLooper()).idle();
		h.type("hel");
		shadowOf(getMainLooper()).idle();
		// The strip lists the typed word first, then the dictionary words that start with it;
		// pendingWords holds only the dictionary part.
		List<String> words = h.service.suggestions;
		assertEquals("hel", words.get(0));
		assertEquals(3, words.size());
		assertEquals(words.subList(1, 3), h.service.pendingWords);
		// Tapping a chip replaces the composing "hel" with the chosen word and adds a space.
		h.service.scrollLinear.getChildAt(words.indexOf("hello")).performClick();
		assertEquals("help hello hello ", h.text());
		h.type("hel");
		shadowOf(getMainLooper()).idle();
		// hello has now been used twice, so it sorts ahead of help.
		assertEquals("a repeat ranks first", "[hel, hello, help]", h.service.suggestions.toString());
		View chip = h.service.scrollLinear.getChildAt(0);
		// The first chip, the typed word itself, uses firstSuggestionColor; tapping it commits the
		// word with a space, adds it to the dictionary and shows a toast.
		assertEquals(h.service.keyboardView.firstSuggestionColor, ((TextView) chip).getCurrentTextColor());
		chip.performClick();
		assertEquals("help hello hello hel ", h.text());
		View toast = ShadowToast.getLatestToast().getView();
		assertEquals("hel is added to your dictnory",
				((TextView) toast.findViewById(R.id.textAdded)).getText().toString());

		// Password fields get no suggestion chips.
		h = KeyboardHarness.start(TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		h.type("hel");
		shadowOf(getMainLooper()).idle();
		assertEquals(0, h.service.scrollLinear.getChildCount());

		h = KeyboardHarness.start(TEXT);
		h.type("internationalization");
		shadowOf(getMainLooper()).idle();
		// A long typed word is shown shortened in its chip; tapping the chip commits the full word
		// and saves it.
		assertEquals("inter......tion", h.service.suggestions.get(0));
		h.service.scrollLinear.getChildAt(0).performClick();
		assertEquals("a long word is typed whole", "internationalization ", h.text());
		assertTrue(new UserDictionary(app).hasWord("internationalization"));
	}

	@Test
	public void k5EditingKeyboard() {
		KeyboardHarness h = KeyboardHarness.start(TEXT);
		h.type("one two three");
		// -50 opens the editing keyboard, which is recognised by its -453 key.
		key(h, -50);
		assertTrue(has(kb(h), -453));
		// From the end (13), -449 moves the cursor to 7, the start of "three"; -449 then -451 ends
		// at 4.
		key(h, -449);
		assertEquals(7, h.field.getSelectionStart());
		key(h, -449, -451);
		assertEquals("word left, word right", 4, h.field.getSelectionStart());
		List<Integer> arrows = new ArrayList<>();
		// Records each code the field gets on key down; add returns true, so the listener consumes
		// the event and the field does not move as well.
		h.field.setOnKeyListener((f, code, e) -> e.getAction() == KeyEvent.ACTION_DOWN && arrows.add(code));
		// These four keys reach the field as KEYCODE_DPAD_LEFT, RIGHT, UP and DOWN (21, 22, 19,
		// 20).
		key(h, -452, -454, -450, -456);
		assertEquals("arrow keys reach the field", Arrays.asList(21, 22, 19, 20), arrows);
		// -455 moves the cursor to the start of the text and -460 to its end.
		key(h, -455);
		assertEquals(0, h.field.getSelectionStart());
		key(h, -460);
		assertEquals(13, h.field.getSelectionStart());
		// -447 turns on select mode, so the next word-left extends a selection over " three"
		// instead of only moving the cursor.
		key(h, -447, -449);
		assertEquals("select mode", " three", h.field.getText().subSequence(
				h.field.getSelectionStart(), h.field.getSelectionEnd()).toString());
		ShadowTextToSpeech.addLanguageAvailability(Locale.US);
		// -448 speaks the selection once the engine reports SUCCESS to its init listener.
		key(h, -448);
		shadowOf(h.service.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS); // the engine is ready
		assertEquals(" three", shadowOf(h.service.tts).getLastSpokenText());
		// -453, -461 and -459 leave the text doubled; after -453 and -458 empty the field, -459
		// puts the cut text back.
		key(h, -453, -461, -459);
		assertEquals("one two threeone two three", h.text());
		key(h, -453, -458);
		assertEquals("", h.text());
		key(h, -459);
		assertEquals("one two threeone two three", h.text());
		// From the start, select mode plus word-right selects "one ", and -458 cuts it.
		key(h, -455, -447, -451, -458);
		assertEquals("two threeone two three", h.text());
		assertEquals("a cut leaves the cursor where the selection was", 0, h.field.getSelectionStart());
	}

	@Test
	public void k6SoundAndVibrationOnAPress() {
		// Sound is turned on with the hiccup clip and a Key_Vol of 15.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean(app.getPackageName() + ".ENABLE_SOUND", true)
				.putInt(PrefKeys.soundKey, R.raw.hiccup).putFloat("Key_Vol", 15f).commit();
		KeyboardHarness h = KeyboardHarness.start(TEXT);
		View v = view(h);
		long t = SystemClock.uptimeMillis();
		// A short press and release at 5,5 hits the top-left key and types q.
		v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals("q", h.text());
		ShadowSoundPool pool = shadowOf(h.service.soundPool);
		// The press plays hiccup through the service's SoundPool at left volume 1 and vibrates for
		// 6 ms.
		assertEquals(1f, pool.getResourcePlaybacks(R.raw.hiccup).get(0).leftVolume, 0f);
		assertEquals(6, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void k7LanguageChoiceRebuildsLayouts() {
		KeyboardHarness h = KeyboardHarness.start(TEXT);
		// After CurrentLang changes, the actionUpdateKeys broadcast and a new startInput bring up
		// a layout that starts with й and types Cyrillic.
		app.getSharedPreferences(KeyboardUtils.themePrefsName, 0).edit().putInt("CurrentLang", 3).commit();
		app.sendBroadcast(new Intent(KeyboardUtils.actionUpdateKeys));
		shadowOf(getMainLooper()).idle();
		h.startInput();
		assertEquals('й', code(kb(h), 0));
		h.type("да");
		assertEquals("да", h.text());
	}

	@Test
	public void k8HardwareKeysAndSettingsKey() {
		KeyboardHarness h = KeyboardHarness.start(TEXT);
		// The grave key is a dead key: it types nothing itself and combines with the next letter
		// into è.
		hardKey(h, KeyEvent.KEYCODE_GRAVE);
		hardKey(h, KeyEvent.KEYCODE_E);
		assertEquals("dead accent combines", "è", h.text());
		hardKey(h, KeyEvent.KEYCODE_A);
		// DEL is reported as handled and removes the a that was typed after è.
		assertTrue(hardKey(h, KeyEvent.KEYCODE_DEL));
		assertEquals("è", h.text());
		h = KeyboardHarness.start(TEXT);
		for (char c : "hello world".toCharArray()) {
			// Maps each letter to its KEYCODE by offset from KEYCODE_A, because the A to Z codes
			// are consecutive; 'l' gives KEYCODE_A + 11.
			hardKey(h, c == ' ' ? KeyEvent.KEYCODE_SPACE : KeyEvent.KEYCODE_A + c - 'a');
		}
		assertEquals("repeated letters and spaces are typed as themselves", "hello world", h.text());
		h = KeyboardHarness.start(TEXT);
		h.type("ab");
		// A left swipe deletes the b, and a hardware z is still typed after it.
		fling(view(h), 300, 60, 20, 60);
		hardKey(h, KeyEvent.KEYCODE_Z);
		assertEquals("a hardware key after a swipe is typed", "az", h.text());
		// Key 1030 starts LKSettingsActivity.
		key(h, 1030);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LKSettingsActivity.class.getName(), started.getComponent().getClassName());
	}

	/** A hardware key's press and release, through the input method session as Android sends them. */
	static boolean hardKey(KeyboardHarness h, int code) {
		// A one-element array lets the lambda write the handled flag.
		boolean[] handled = new boolean[1];
		// This is the session object Android gets from the service, so events take the service's
		// own key path.
		InputMethodSession session = h.service.onCreateInputMethodSessionInterface();
		// Only the down event's callback is kept, so the result tells whether the press was
		// handled; the up event goes with sequence 1 and no callback.
		session.dispatchKeyEvent(0, new KeyEvent(KeyEvent.ACTION_DOWN, code), (seq, done) -> handled[0] = done);
		session.dispatchKeyEvent(1, new KeyEvent(KeyEvent.ACTION_UP, code), null);
		return handled[0];
	}

	@Test
	public void everyLayoutHasItsSpecialKeys() {
		int[] letters = {R.xml.qwerty, R.xml.hin_qwerty, R.xml.hin_qwerty_shifted, R.xml.arabic_qwerty,
				R.xml.russian_qwerty, R.xml.azerty};
		for (int id : letters) {
			Keyboard k = new CustomKeyboard(app, id);
			// Each letter layout, base or shifted, must carry -1, -5, -2, -10 and -50, plus space
			// (32) and enter (10).
			for (int c : new int[] {-1, -5, -2, -10, -50, 32, 10}) {
				assertTrue(id + " " + c, has(k, c));
			}
		}
		Keyboard symbols = new CustomKeyboard(app, R.xml.symbols);
		// Symbols must keep -1 to flip its page and 1030 to open settings.
		for (int c : new int[] {-1, -5, -2, 1030, 10}) assertTrue(has(symbols, c));
		Keyboard editing = new CustomKeyboard(app, R.xml.editing_keyboard);
		// The editing layout must carry -2, -445 and every editing code that k5EditingKeyboard
		// presses.
		for (int c : new int[] {-2, -445, -447, -448, -449, -450, -451, -452, -453, -454, -455, -456,
				-458, -459, -460, -461}) assertTrue("" + c, has(editing, c));
	}

	@Test
	public void userDictionaryCountsRepeats() {
		UserDictionary d = new UserDictionary(app);
		assertFalse(d.hasWord("it's"));
		d.addWord("it's");
		d.addWord("it's");
		d.addWord("its");
		assertTrue(d.hasWord("it's"));
		// Two adds of the same word give it a word_repeat_count of 2 in Suggestion_List; "its" is
		// stored as a different word, and the apostrophe is bound as a query parameter.
		android.database.Cursor c = d.database.rawQuery(
				"SELECT word_repeat_count FROM Suggestion_List WHERE word_list = ?", new String[] {"it's"});
		c.moveToFirst();
		assertEquals(2, c.getInt(0));
		c.close();
	}

	@Test
	public void swipeNeedsSpeedAndTravel() {
		KeyboardHarness h = KeyboardHarness.start(TEXT);
		h.type("ab");
		LKKeyboardView v = view(h);
		long t = SystemClock.uptimeMillis();
		// The same 280 px leftward path as the fling in k2, but over 2000 ms with no moves in
		// between, is not a swipe: a key is typed, the text grows from 2 to 3 characters, and key
		// presses are left unblocked.
		v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 60, 0));
		v.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 20, 60, 0));
		assertEquals("a slow drag types a key", 3, h.text().length());
		assertFalse(LKKeyboardView.isKeyPressBlocked());
	}
}
