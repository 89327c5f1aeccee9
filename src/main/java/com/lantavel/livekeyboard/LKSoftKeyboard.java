/*
 * Runs an Android input method service that draws themed keyboards, turns key codes into editor
 * text and switches among emoji, emoji-art, emoticon, sticker and GIF panels. Key presses reach
 * onKey, which extends or commits the composingText buffer that is mirrored as the editor's
 * composing region, hands cursor and editing codes to handleCursorKey, and opens or closes panels
 * through the shared panelOpen flag. Each typed or deleted character calls refreshSuggestions,
 * which shows the current word in the candidate row and starts a SuggestionTask. Call order
 * matters: onCreate opens the preferences and inflates the root view, onInitializeInterface loads
 * the language's keyboards and decides whether the view must be rebuilt for a new width,
 * onCreateInputView wires the panels, and onStartInput picks a keyboard from the field's input
 * type. setupInputBackground applies the theme package's look, including an optional image or
 * video animation strip.
 */
package com.lantavel.livekeyboard;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.content.FileProvider;
import android.text.InputType;
import android.text.method.MetaKeyKeyListener;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lantavel.livekeyboard.animation.AnimImageView;
import com.lantavel.livekeyboard.video.VideoAnimView;
import com.lantavel.livekeyboard.dictionary.UserDictionary;
import com.lantavel.livekeyboard.store.LKThemeReciever;
import com.lantavel.livekeyboard.store.PackageResources;

import hani.momanii.supernova_emoji_library.Helper.p;
import hani.momanii.supernova_emoji_library.a.a;

import live.dynamic_stickers.StickerPanel;
import live.emojiart.EmojiArtPanel;
import live.emoticon.EmoticonPanel;
import live.gif.GifPanel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * The service is itself the KeyboardView.OnKeyboardActionListener, so keyboardView reports
 * presses, releases, text and swipes straight to the methods below. Each keyboard chosen in
 * onStartInput also gets the separate keyboardListener.
 */
@SuppressLint("NewApi")
public class LKSoftKeyboard extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener {
    /**
     * Static index of the active layout set. handleShift and setupKeyboards reread it from the
     * "CurrentLang" entry of langPrefs before use. setupKeyboards handles the values 0 to 4; any
     * other value leaves the keyboards from the previous load in place.
     */
    static int currentLang = 0;
    /**
     * The constructor sets this to the newest service object, so any class can reach the running
     * keyboard without being handed a reference.
     */
    public static InputMethodService instance;
    TranslateAnimation slideInAnim,slideOutAnim;
    RelativeLayout emojiLayout,emojiArtLayout,emotiLayout,stickerLayout,gifLayout,customMenuLayout;
    LinearLayout rawMainLayout,rawSubLayout;
    RelativeLayout contentLayout;
    /**
     * Cleared to null whenever a word separator is typed or a suggestion other than the first is
     * picked.
     */
    String pendingText;
    private RelativeLayout animView;
    private View candidateView;
    private String selectedText;
    /**
     * Captured in onStartInput and used by appendChar, onKey, handleCursorKey and
     * onSuggestionClicked. Other methods fetch getCurrentInputConnection() at the moment they are
     * called.
     */
    InputConnection inputConnection;
    private int maxWidth;
    private CustomKeyboard dialpadKeyboard;
    PopupWindow speechPopup;
    private SharedPreferences defaultPrefs;
    TextToSpeech tts;
    LKSpeechToText speechToText;
    private RelativeLayout toggleRow;
    private RelativeLayout inputView;
    /**
     * Set in onStartInput for the password variations of text fields. While it is set,
     * refreshSuggestions ignores the word before the cursor and fetchSuggestions only shows the
     * toggle row.
     */
    private boolean passwordField;
    /**
     * Built only when currentLang is 1. For that language, handleShift swaps keyboardView between
     * qwertyKeyboard and this layout instead of toggling a shift flag.
     */
    private CustomKeyboard hinShiftedKeyboard;
    UserDictionary userDictionary;
    /**
     * Turned on by a second shift tap within 800 ms (see handleShiftTap) and off by the next tap.
     * While it is on, updateShiftState keeps the letter keyboard shifted whatever the editor's
     * caps mode says.
     */
    private boolean capsLock;
    /**
     * True only for auto-complete text fields when the service runs fullscreen. In that mode
     * onDisplayCompletions stores the editor's completions, refreshSuggestions does nothing, and
     * swipeRight commits the first completion.
     */
    private boolean completionMode;
    private CompletionInfo[] completions;
    /**
     * Picked from the field's input class in onStartInput, reset to qwertyKeyboard by
     * onFinishInput and put on screen by onStartInputView.
     */
    private CustomKeyboard currentKeyboard;
    private CustomKeyboard editingKeyboard;
    private CustomKeyboard editingRowKeyboard;
    private InputMethodManager inputMethodManager;
    /**
     * Time in ms of the last single shift tap. It is zeroed once caps lock turns on, so a tap soon
     * after caps lock is released cannot pair with the tap that began the earlier double tap.
     */
    private long lastShiftTapTime;
    /**
     * Meta-key state that MetaKeyKeyListener carries between hardware key events. It is updated on
     * key down in handleMetaKey and on key up in onKeyUp, both only while predictionsEnabled, and
     * zeroed when a new field starts rather than restarts.
     */
    private long metaState;
    private CustomKeyboard numbersKeyboard;
    /**
     * True for plain text fields. When it is false, appendChar skips suggestion and shift
     * refreshes, and hardware keys are not fed through handleMetaKey.
     */
    private boolean predictionsEnabled;
    private CustomKeyboard qwertyKeyboard;
    /**
     * This flag, soundEnabled, vibrationEnabled and defaultEmoji are reread from defaultPrefs on
     * every onStartInputView, under keys made of the package name plus a suffix, so a settings
     * change takes effect the next time a field shows the keyboard.
     */
    private boolean showSuggestions;
    private boolean soundEnabled;
    private boolean defaultEmoji;
    private CustomKeyboard symbolRowKeyboard;
    private CustomKeyboard symbolsKeyboard;
    private CustomKeyboard symbolsShiftKeyboard;
    private boolean vibrationEnabled;
    /**
     * Loaded from the word_separators string resource in onCreate. isWordSeparator tests whether a
     * key code's character occurs in it.
     */
    private String wordSeparators;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences langPrefs;
    SharedPreferences.Editor langPrefsEditor;
    AnimImageView animImageView;
    HorizontalScrollView candidateScroll;
    /**
     * The "Key_Vol" preference divided by 15 in onStartInputView. A stored 15 gives full volume
     * 1.0, 7.5 gives 0.5, and the default 1.0 gives about 0.067. The same value is passed to
     * soundPool.play as both the left and the right volume.
     */
    float soundVolume;
    /**
     * The lookup that is running. fetchSuggestions cancels it before starting another, and
     * onSuggestionClicked reads its query when the first chip is picked.
     */
    SuggestionTask suggestTask;
    ResourceLoadTask imageLoadTask;
    boolean wasShown;
    VideoAnimView dynamicVideoView;
    MediaPlayer mediaPlayer;
    /**
     * Copied from currentLang at the end of setupKeyboards and saved under "PrevLang", so
     * langPrefs records which layout set was last loaded.
     */
    int prevLang;
    /**
     * Sample id returned by soundPool.load in loadSoundPool. The key-click calls in sendCharacter
     * and onKey play it.
     */
    int clickSoundId;
    SoundPool soundPool;
    SpeechCallback speechListener;
    SuggestionViewFactory suggestionAdapter;
    LinearLayout scrollLinear;
    /**
     * Set when code -5 (the backspace path) reaches onKey, and cleared when a suggestion other
     * than the first is picked. While it is set, refreshSuggestions looks up the word before the
     * cursor instead of composingText, so deleting back into a committed word still yields
     * suggestions for it.
     */
    private boolean wordComposing = false;
    boolean active = true;
    View.OnClickListener buttonClickListener = new KeyboardIconClickListener(this);
    /**
     * Set in onCreate. The first onFinishInputView after that pauses dynamicVideoView and clears
     * the flag, so that pause happens once per service creation.
     */
    boolean initialized = false;
    /**
     * Tracks whether mediaPlayer is treated as playing. onFinishInputView pauses the player and
     * clears it, onStartInputView restarts the player only while it is clear, and
     * onConfigurationChanged sets it again.
     */
    public boolean mediaActive = true;
    /**
     * Typed characters not yet committed, mirrored into the editor with setComposingText.
     * Separators, panel keys, commitComposing and onText commit it. onFinishInput, onStartInput
     * and a cursor move outside the composing region empty it without committing.
     */
    StringBuilder composingText = new StringBuilder();
    private boolean qwertyOn = false;
    /**
     * cursorPos is the moving end of a selection made with the editing keys, and selectionStart is
     * its anchor. Both begin at 1 and are later set from text lengths measured around the cursor,
     * so they are absolute offsets into the field.
     */
    private int cursorPos = 1;
    LKKeyboardView keyboardView;
    int lastWidth;
    private LKThemeReciever themeReceiver = new ThemeChangeReceiver(this);
    private int selectionStart = 1;
    KeyActionListener keyboardListener = new KeyboardRelay(this);
    /**
     * Raw sounds that can serve as the key click. Index 0 is R.raw.default_key, which
     * loadSoundPool also uses when no sound has been saved under PrefKeys.soundKey.
     */
    static int[] soundResIds = new int[]{R.raw.default_key, R.raw.all_eyes_on_me,  R.raw.credulous,  R.raw.get_outta_here,
            R.raw.happy_taxi_horn,  R.raw.hey_champ,  R.raw.hiccup,  R.raw.nailed_it,
            R.raw.old_taxi_horn,  R.raw.phone_dialing,  R.raw.right_here,  R.raw.salient,
            R.raw.snippy,  R.raw.thin,  R.raw.told_you_so,  R.raw.you_know};
    /**
     * Filled by fetchSuggestions with a single entry, the text being looked up (shortened when
     * long), before the background task runs. handleBackspace and onSuggestionClicked empty it.
     */
    ArrayList<String> suggestions = new ArrayList<>();
    /**
     * Height in pixels of the animation strip, converted from the anim_veiw_height integer
     * resource in dp by setupInputBackground.
     */
    float animHeight = 0f;
    /**
     * One flag shared by all five media panels. While it is false, a panel key opens that key's
     * panel and sets it. While it is true, any panel key clears it, hides only that key's own
     * panel and shows the key area again. hideWindow clears it.
     */
    public boolean panelOpen = false;
    ArrayList<String> pendingWords = new ArrayList<>();
    a emojiView=null;
    EmojiArtPanel emojiArtView=null;
    EmoticonPanel emotiView=null;
    StickerPanel stickerView=null;
    GifPanel gifView=null;
    public LKSoftKeyboard() {
        instance = this;
    }

    final void resetCandidates() {
    }
    /**
     * Rebuilds the theme background and toggle icons for the given width.
     */
    final void resizeKeyboard(int width) {
        setupInputBackground(width);
    }

    /**
     * Builds the emoji panel over emojiLayout with the defaultEmoji flag and gives the panel's
     * backspace button a touch listener built from p with the values 400 and 100 around
     * EmojiBackspaceClickListener. Code -10 in onKey replaces that listener with one around
     * EmojiKeyBackspaceClickListener.
     */
    private void initEmojiView(){
        emojiView = new a(getApplicationContext(),emojiLayout);
        emojiView.b();
        emojiView.a(defaultEmoji);
        ((ImageButton)emojiView.a().findViewById(R.id.emojis_backspace)).setOnTouchListener(new p(400, 100, new EmojiBackspaceClickListener(this)));
    }

    private void initEmojiArtView(){

        // The emoji-art id list is static in KeyboardUtils. It is loaded only when null or empty,
        // so one load serves every later panel built in the same process.
        if(KeyboardUtils.emojiArtIds==null||KeyboardUtils.emojiArtIds.size()==0){
            KeyboardUtils.loadEmojiArt(getApplicationContext());
        }
        emojiArtView = new EmojiArtPanel(getApplicationContext(),emojiArtLayout);
        emojiArtView.setup();
        emojiArtView.setDefaultEmoji(false);
        ((ImageButton)emojiArtView.getView().findViewById(R.id.emojiarts_backspace)).setOnTouchListener(new p(400, 100, new EmojiArtBackspaceClickListener(this)));
    }

    private void initEmotiView(){
        emotiView = new EmoticonPanel(getApplicationContext(),emotiLayout);
        emotiView.setup();
        emotiView.setDefaultEmoji(false);
        ((ImageButton)emotiView.getView().findViewById(R.id.emotis_backspace)).setOnTouchListener(new p(400, 100, new EmoticonBackspaceClickListener(this)));
    }

    /**
     * Like initGifView, this passes the external storage state string (a state such as "mounted",
     * not a directory) together with langPrefs to KeyboardUtils.initPaths. It loads the static
     * folder list only when that list is null or empty, then builds the panel over its layout.
     */
    private void initStickerView(){

        String path = Environment.getExternalStorageState();
        KeyboardUtils.initPaths(getApplicationContext(), path, langPrefs);
        if(KeyboardUtils.stickerFolders==null||KeyboardUtils.stickerFolders.size()==0){
            KeyboardUtils.loadStickerFolders();
        }
        stickerView = new StickerPanel(getApplicationContext(),stickerLayout);
        stickerView.setup();
        stickerView.setDefaultEmoji(false);
    }

    private void initGifView(){

        String path = Environment.getExternalStorageState();
        KeyboardUtils.initPaths(getApplicationContext(), path, langPrefs);
        if(KeyboardUtils.gifFolders==null||KeyboardUtils.gifFolders.size()==0){

            KeyboardUtils.loadGifFolders();
        }
        gifView = new GifPanel(getApplicationContext(),gifLayout);
        gifView.setup();
        gifView.setDefaultEmoji(false);
    }

    /**
     * Picks the text to look up, and only while suggestions are enabled and completionMode is off.
     * It uses the word before the cursor when wordComposing is set outside a password field,
     * otherwise composingText, otherwise the empty string, which makes fetchSuggestions show the
     * toggle row.
     */
    private void refreshSuggestions() {
        if (showSuggestions && !completionMode) {
            if (wordComposing && !passwordField) {
                fetchSuggestions(getCurrentWord());
            } else if (composingText.length() > 0) {
                fetchSuggestions(composingText.toString());
            } else {
                fetchSuggestions( "");
            }
        }
    }

    /**
     * Deletes one character and prefers the local buffer. With "cat" composing, the editor's
     * composing text becomes "ca". With "c", the buffer empties and commitText("") ends composing.
     * With nothing composing, the editor receives a real delete key press. Shift is re-evaluated
     * afterwards, so deleting back to the start of a sentence can shift the keyboard again.
     */
    final void handleBackspace() {
        int length = composingText.length();
        Log.d("FancySoftKeyboard", "handleBackspace  " + composingText.length());
        if (length > 1) {
            composingText.delete(length - 1, length);
            getCurrentInputConnection().setComposingText(composingText, 1);
            refreshSuggestions();
        } else if (length > 0) {
            composingText.setLength(0);
            getCurrentInputConnection().commitText("", 0);
            refreshSuggestions();
        } else {
            // With nothing composing there is no word left to suggest for, so the list is emptied
            // and the toggle row replaces the candidate row before the editor deletes a character
            // itself.
            if (suggestions != null) {
                suggestions.clear();
                showToggleRow();
            }
            sendKeyPress(KeyEvent.KEYCODE_DEL);
        }
        updateShiftState(getCurrentInputEditorInfo());
    }

    /**
     * Shift behaviour depends on the layout set. For 0 and 3 it toggles the qwerty shift flag with
     * double-tap caps lock. For 1 it swaps between the plain and shifted layouts. For 2 and 4 the
     * letter keyboard is left alone. The symbol pages are then handled for every language.
     */
    private void handleShift() {
        Log.d("FancyKeyboardView", "handleShift()");
        if (keyboardView == null) {
            Log.d("FancyKeyboardView", "handleShift()/");
            return;
        }
        Keyboard keyboard = keyboardView.getKeyboard();
        currentLang=langPrefs.getInt("CurrentLang",0);
        switch (currentLang){
            case 0:
            case 3:
                // The shifted state becomes true while caps lock is on, and otherwise flips.
                // handleShiftTap runs first, so a second quick tap both turns caps lock on and
                // keeps the keys shifted.
                if (keyboard == qwertyKeyboard) {
                    handleShiftTap();
                    keyboardView.setShifted(this.capsLock || !keyboardView.isShifted());
                }
                break;
            case 1:
                // Shifted flags on both layouts are kept equal to the one being shown, so code
                // that checks either keyboard's isShifted sees the same state.
                if (keyboard != qwertyKeyboard && keyboard == hinShiftedKeyboard) {
                    hinShiftedKeyboard.setShifted(false);
                    qwertyKeyboard.setShifted(false);
                    keyboardView.setKeyboard(qwertyKeyboard);
                } else {
                    qwertyKeyboard.setShifted(true);
                    hinShiftedKeyboard.setShifted(true);
                    keyboardView.setKeyboard(hinShiftedKeyboard);
                }

                break;
        }
        // The test uses the keyboard captured on entry, before any switch above changed
        // keyboardView, and flips between symbolsKeyboard and symbolsShiftKeyboard with both
        // pages' shift flags set to match.
        if (keyboard == symbolsKeyboard) {
            symbolsKeyboard.setShifted(true);
            symbolsShiftKeyboard.setShifted(true);
            keyboardView.setKeyboard(symbolsShiftKeyboard);
        } else if (keyboard == symbolsShiftKeyboard) {
            symbolsShiftKeyboard.setShifted(false);
            symbolsKeyboard.setShifted(false);
            keyboardView.setKeyboard(symbolsKeyboard);
        }
    }

    /**
     * Composing text is committed before the window is asked to hide, so a half-typed word stays
     * in the field. keyboardView.closing() then runs after the hide request.
     */
    private void handleClose() {
        commitComposing(getCurrentInputConnection());
        requestHideSelf(0);
        keyboardView.closing();
    }

    /**
     * Example: taps at 1000 ms and 1500 ms give 1000 + 800 > 1500, so caps lock turns on and the
     * stored time drops to 0. Taps at 1000 ms and 2000 ms give 1800 < 2000, so only the new time
     * 2000 is stored. With caps lock already on, any tap just turns it off.
     */
    private void handleShiftTap() {
        if (this.capsLock) {
            this.capsLock = false;
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            if (this.lastShiftTapTime + 800 > currentTimeMillis) {
                this.capsLock = true;
                this.lastShiftTapTime = 0;
            } else {
                this.lastShiftTapTime = currentTimeMillis;
            }
        }
    }

    private String getWordSeparators() {
        return wordSeparators;
    }

    /**
     * Inflates the menu layout and adds it to customMenuLayout, with one listener per button, each
     * built with this service. onCreateInputView calls it only inside its rebuild block, so each
     * new customMenuLayout receives one menu.
     */
    private void setupMenuButtons() {
        View menuView = getLayoutInflater().inflate(R.layout.lk_menu_poup_kb_green, null);
        menuView.findViewById(R.id.btnTheme).setOnClickListener(new ThemeLaunchListener(this));
        menuView.findViewById(R.id.btnsound).setOnClickListener(new SoundLaunchListener(this));
        menuView.findViewById(R.id.btnLanguage).setOnClickListener(new LanguageLaunchListener(this));
        menuView.findViewById(R.id.btnSetting).setOnClickListener(new SettingsLaunchListener(this));
        menuView.findViewById(R.id.btnfont).setOnClickListener(new FontLaunchListener(this));
        menuView.findViewById(R.id.btnedit).setOnClickListener(new SpecialKeyClickListener(this));
        menuView.findViewById(R.id.btnrecord).setOnClickListener(new OptionClickListener(this));
        menuView.findViewById(R.id.btnfont2).setOnClickListener(new DismissClickListener(this));
        customMenuLayout.setGravity(Gravity.LEFT);
        customMenuLayout.addView(menuView);
    }

    /**
     * Converts density-independent pixels with the display metrics. For example, 100 dp on a
     * screen with density 2.0 gives 200 px.
     */
    public static float dpToPx(Context context, float valueInDp) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, valueInDp, context.getResources().getDisplayMetrics());
    }

    /**
     * Looks up the candidate row and its horizontal scroller inside the given root, and creates a
     * fresh SuggestionViewFactory bound to the current keyboardView. The result replaces the
     * candidateView field in onCreateInputView.
     */
    private View setupCandidateView(View kv) {
        candidateView = kv.findViewById(R.id.candidateView);
        candidateScroll = ((HorizontalScrollView) candidateView.findViewById(R.id.hScrollView));
        scrollLinear = ((LinearLayout) candidateView.findViewById(R.id.scrollLinear));
        suggestionAdapter = new SuggestionViewFactory(this, keyboardView);
        resetCandidates();
        candidateView.invalidate();
        return candidateView;
    }

    /**
     * Upper-cases the code point only while the input view is shown and keyboardView is shifted,
     * then appends it to composingText as a single char and re-sends the whole buffer as composing
     * text with the cursor after it. Suggestions and shift refresh only in prediction-enabled
     * fields, so elsewhere the shift state stays as it was.
     */
    private void appendChar(int aChar, int[] keyCodes) {
        if (isInputViewShown() && keyboardView.isShifted()) {
            aChar = Character.toUpperCase(aChar);
        }
        composingText.append((char) aChar);
        inputConnection.setComposingText(composingText, 1);
        if (predictionsEnabled) {
            refreshSuggestions();
            updateShiftState(getCurrentInputEditorInfo());
        }
    }

    /**
     * Applies only while qwertyKeyboard is the keyboard on screen; the symbol, editing and dialpad
     * pages keep their own shift state. For example, at the start of a sentence in a field with
     * TYPE_TEXT_FLAG_CAP_SENTENCES, getCursorCapsMode returns a non-zero value and the keys become
     * shifted.
     */
    private void updateShiftState(EditorInfo editorInfo) {
        boolean shifted = false;
        if (editorInfo != null) {
            if (keyboardView != null) {
                if (qwertyKeyboard == keyboardView.getKeyboard()) {
                    int caps;
                    EditorInfo currentEditorInfo = getCurrentInputEditorInfo();
                    // With no current editor, or an input type of 0 (no text editor), the caps
                    // mode counts as 0. Otherwise it is asked of the editor for the input type of
                    // the editorInfo passed in.
                    if (currentEditorInfo == null || currentEditorInfo.inputType == 0) {
                        caps = 0;
                    } else {
                        caps = getCurrentInputConnection().getCursorCapsMode(editorInfo.inputType);
                    }
                    if (capsLock || caps != 0) {
                        shifted = true;
                    }
                    keyboardView.setShifted(shifted);
                }
            }
        }
    }

    /**
     * Does nothing when the buffer is empty. Otherwise it commits the buffer with the cursor
     * placed after it, empties it and refreshes suggestions for the now empty word.
     */
    private void commitComposing(InputConnection inputConnection) {
        if (composingText.length() > 0) {
            inputConnection.commitText(composingText, 1);
            composingText.setLength(0);
            refreshSuggestions();
        }
    }

    /**
     * Turns a hardware key into a character with the current meta keys, combines it with a pending
     * accent, and passes it to onKey. It returns true only when a character was produced and an
     * input connection exists, so onKeyDown knows the key was consumed.
     */
    private boolean handleMetaKey(int keyCode, KeyEvent keyEvent) {
        boolean handled = false;
        // handleKeyDown folds this key into metaState, getUnicodeChar reads the character under
        // the meta keys now held (shift gives 'A' for the A key), and adjustMetaAfterKeypress then
        // clears one-shot meta states so they apply to this key only.
        metaState = MetaKeyKeyListener.handleKeyDown(metaState, keyCode, keyEvent);
        int c = keyEvent.getUnicodeChar(MetaKeyKeyListener.getMetaState(metaState));
        metaState = MetaKeyKeyListener.adjustMetaAfterKeypress(metaState);
        InputConnection ic = getCurrentInputConnection();
        if (!(c == 0 || ic == null)) {
            handled = true;
            // A set high bit marks a combining accent (KeyCharacterMap.COMBINING_ACCENT). Masking
            // it off leaves the accent's own code point, which is then treated like any other
            // typed character.
            if ((Integer.MIN_VALUE & c) != 0) {
                c &= Integer.MAX_VALUE;
            }
            // If the last composing character and this one combine (getDeadChar is neither zero
            // nor the last character itself), the last character is removed and the composed one
            // is sent instead.
            if (composingText.length() > 0) {
                char accent = composingText.charAt(composingText.length() - 1);
                int composed = KeyEvent.getDeadChar(accent, c);
                if (composed != 0 && composed != accent) {
                    composingText.setLength(composingText.length() - 1);
                    c = composed;
                }
            }
            // Routing through onKey makes hardware characters follow the same separator, composing
            // and sound path as the on-screen keys.
            onKey(c, null);
        }
        return handled;
    }

    /**
     * Applies the theme package's look to the input view. A dynamic theme gets an animation strip
     * (image frames or a video) plus a still image named after the animation; otherwise a static
     * background is used. Each toggle button then takes its theme drawable when the theme provides
     * one.
     */
    private void setupInputBackground(int lastWidth) {

        // When no root view exists yet, one is inflated so every lookup below has a tree to
        // search.
        if(inputView == null){
            inputView = (RelativeLayout) getLayoutInflater().inflate(R.layout.lk_multikeyboard_inputview, null);
        }
        animView = inputView.findViewById(R.id.animView);
        ImageView staticImage = inputView.findViewById(R.id.staticimg);
        animHeight = dpToPx(this, getResources().getInteger(R.integer.anim_veiw_height));
        ToggleButton menuIcon = (ToggleButton) inputView.findViewById(R.id.menuIcon);
        ToggleButton downIcon = (ToggleButton) inputView.findViewById(R.id.downIcon);
        ToggleButton emo_img = (ToggleButton) inputView.findViewById(R.id.ibemoji);
        ToggleButton art_img = (ToggleButton) inputView.findViewById(R.id.ibart);
        ToggleButton emoti_img = (ToggleButton) inputView.findViewById(R.id.ibemoti);
        ToggleButton stk_img = (ToggleButton) inputView.findViewById(R.id.ibstk);
        ToggleButton gif_img = (ToggleButton) inputView.findViewById(R.id.ibgif);
        ToggleButton abcIcon = (ToggleButton) inputView.findViewById(R.id.abcIcon);
        ToggleButton downIconSub = (ToggleButton) inputView.findViewById(R.id.downIconSub);
        // The theme package's is_dynamic_theme flag selects the animated branch. Its
        // animation_name and animation_type strings name the resources and choose between image
        // frames and video.
        if (PackageResources.getBooleanResource("is_dynamic_theme", this)) {
            animView.setVisibility(View.VISIBLE);
            String animName = PackageResources.getLocalizedString("animation_name", this);
            String animType = PackageResources.getLocalizedString("animation_type", this);
            // The still image is the drawable named after the animation with "00" appended. It may
            // be null, and it becomes staticImage's background after either kind of animation is
            // set up.
            Drawable staticImageBG = PackageResources.getDrawableResource(animName + "00", this);
            if(staticImageBG!=null) {
                applyBackground(staticImageBG);

            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.FILL_PARENT);

            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display d = wm.getDefaultDisplay();
            // The slide animations move the full screen width over 400 ms.
            int width = d.getWidth();
            slideInAnim = new TranslateAnimation(width, 0, 0,0);
            slideInAnim.setInterpolator(new LinearInterpolator());
            slideInAnim.setDuration(400);

            slideOutAnim = new TranslateAnimation(0, width, 0,0);
            slideOutAnim.setInterpolator(new LinearInterpolator());
            slideOutAnim.setDuration(400);

            // Image animations: an AnimImageView is sized to the screen width and animHeight, and
            // ResourceLoadTask is started with the animation name, animView, the frame view and
            // staticImage. The strip's children are replaced by the new view filling the parent.
            if (animType.equalsIgnoreCase("IMAGE")) {
                animImageView = new AnimImageView(this);
                imageLoadTask = new ResourceLoadTask(this, animView, animImageView, staticImage);
                imageLoadTask.execute(new String[]{animName});
                animImageView.frameDrawer.setViewHeight(animHeight);
                animImageView.frameDrawer.setViewWidth(width);
                animView.removeAllViews();
                animView.addView(animImageView, params);
                Log.d("Video","rawimage");


            } else {

                // Video animations read a raw resource of the theme package through a file
                // descriptor. The descriptor is closed once the player has taken its data source.
                int resId = PackageResources.getRawId(animName, this);
                Log.d("Video","raw"+animName+"  ("+resId+")");
                // The old video view lets go of its player before that player is released.
                if (mediaPlayer != null) {
                    animView.removeAllViews();
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                AssetFileDescriptor afd=null;
                try {

                    afd = PackageResources.getPackageResources(this, PackageResources.getThemePackage(this)).openRawResourceFd(resId);
                    mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    afd.close();

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),"err"+e.getMessage(),Toast.LENGTH_LONG).show();
                }
                dynamicVideoView = new VideoAnimView(width, animHeight, this,mediaPlayer,afd);
                animView.removeAllViews();
                animView.addView(dynamicVideoView, params);

                // Video themes hide the still image. The image branch leaves its visibility as it
                // was.
                staticImage.setVisibility(View.GONE);
            }

            staticImage.setBackgroundDrawable(staticImageBG);
        } else {
            // The static branch empties the animation strip, hides it and drops both animation
            // view references, so switching from an animated theme leaves no animation views in
            // place.
            animView.removeAllViews();
            animView.setVisibility(View.GONE);
            dynamicVideoView = null;
            animImageView = null;
            // The theme's keyboard_bg_p drawable is used when present, otherwise the keyboard's
            // padColor. If there is neither a drawable nor a keyboardView, staticImage keeps its
            // previous background.
            Drawable background = PackageResources.getDrawableResource("keyboard_bg_p", this);
            applyBackground(background);
            if (background != null) {
                staticImage.setBackgroundDrawable(background);
            } else if (keyboardView != null) {
                staticImage.setBackgroundColor(keyboardView.padColor);

            }
            staticImage.setVisibility(View.VISIBLE);
            Log.d("Video","blank");
        }

        // A missing theme drawable leaves that button's background unchanged. The menu drawable
        // serves both menuIcon and abcIcon, and the down drawable serves both downIcon and
        // downIconSub.
        Drawable emo_img_drawable = PackageResources.getDrawableResource("emoji_xml", this);
        Drawable art_img_drawable = PackageResources.getDrawableResource("art_xml", this);
        Drawable emoti_img_drawable = PackageResources.getDrawableResource("emoti_xml", this);
        Drawable stk_img_drawable = PackageResources.getDrawableResource("stk_xml", this);
        Drawable gif_img_drawable = PackageResources.getDrawableResource("gif_xml", this);
        Drawable menuIcon_drawable = PackageResources.getDrawableResource("menu_xml", this);
        Drawable downIcon_drawable = PackageResources.getDrawableResource("down_xml", this);


        // All nine toggle buttons share the one buttonClickListener. The listeners are set again
        // on every call, since the buttons may belong to a newly inflated view.
        menuIcon.setOnClickListener(buttonClickListener);
        downIcon.setOnClickListener(buttonClickListener);
        emo_img.setOnClickListener(buttonClickListener);
        art_img.setOnClickListener(buttonClickListener);
        emoti_img.setOnClickListener(buttonClickListener);
        stk_img.setOnClickListener(buttonClickListener);
        gif_img.setOnClickListener(buttonClickListener);
        abcIcon.setOnClickListener(buttonClickListener);
        downIconSub.setOnClickListener(buttonClickListener);
        if(emo_img_drawable != null){
            emo_img.setBackgroundDrawable(emo_img_drawable);
        }
        if(art_img_drawable != null){
            art_img.setBackgroundDrawable(art_img_drawable);
        }
        if(emoti_img_drawable != null){
            emoti_img.setBackgroundDrawable(emoti_img_drawable);
        }
        if(gif_img_drawable != null){
            gif_img.setBackgroundDrawable(gif_img_drawable);
        }
        if(stk_img_drawable != null){
            stk_img.setBackgroundDrawable(stk_img_drawable);
        }
        if(menuIcon_drawable != null){
            menuIcon.setBackgroundDrawable(menuIcon_drawable);
            abcIcon.setBackgroundDrawable(menuIcon_drawable);
        }
        if(downIcon_drawable != null){
            downIcon.setBackgroundDrawable(downIcon_drawable);
            downIconSub.setBackgroundDrawable(downIcon_drawable);
        }

    }

    /**
     * Cancels the previous lookup, then shows the toggle row for empty text or a password field.
     * Otherwise the text itself becomes the first chip and the candidate row is shown. A new
     * SuggestionTask always starts with the full text, even when it is empty.
     */
    private void fetchSuggestions(String str) {
        if (suggestTask != null) {
            suggestTask.cancel(true);
        }
        suggestions.clear();
        if (str.length() <= 0 || passwordField) {
            showToggleRow();
        } else {
            // Text longer than 15 characters is shown as its first 5 and last 4 characters joined
            // by six dots. For example, "internationalization" (20 characters) shows as
            // "inter......tion".
            if (str.length() > 15) {
                String starter = str.substring(0, 5);
                suggestions.add(starter + "......" + str.substring(str.length() - 4, str.length()));
            } else {
                suggestions.add(str);
            }
            if (suggestions.size() == 0) {
                showToggleRow();
            } else {
                showCandidateRow();
            }
        }
        suggestTask = new SuggestionTask(this);
        suggestTask.execute(new String[]{str});
    }

    private void sendKeyPress(int keyEventCode) {
        // A down and an up event with the same code are sent as a pair, making one complete press.
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
    }

    /**
     * Code 10 becomes an Enter key press, and digits become key events, with '7' (55) mapped to 55
     * - 48 + KEYCODE_0, which is KEYCODE_7. Every other character is committed as text. The break
     * inside the digit branch leaves only the switch, so the click sound plays for every
     * character.
     */
    private void sendCharacter(int aChar) {
        switch (aChar) {
            case 10:
                sendKeyPress(KeyEvent.KEYCODE_ENTER);
                break;
            default:
                if (aChar < '0' || aChar > '9') {
                    getCurrentInputConnection().commitText(String.valueOf((char) aChar), 1);
                } else {
                    sendKeyPress(aChar - '0' + KeyEvent.KEYCODE_0);
                    break;
                }
        }
        if (soundEnabled) {
            soundPool.play(clickSoundId, soundVolume, soundVolume, 1, 0, 1.0f);
        }
    }

    /**
     * Reads all text before the cursor, up to 1024 characters after it and the current selection,
     * then moves the cursor or the selection. In selection mode selectionStart stays fixed and
     * cursorPos is the moving end; outside it both ends of the selection move together.
     */
    final void handleCursorKey(int cursorKey) {
        CharSequence txt = inputConnection.getTextBeforeCursor(Integer.MAX_VALUE, 0);
        CharSequence postText = inputConnection.getTextAfterCursor(1024, 0);
        CharSequence selTxt = inputConnection.getSelectedText(0);
        int index;
        switch (cursorKey) {
            // Code -461 keeps the selected text in selectedText, leaves selection mode and
            // collapses the selection to cursorPos.
            case -461:
                if(selTxt!=null){
                    selectedText = selTxt.toString();
                }

                keyboardView.selectionMode = false;

                inputConnection.setSelection(cursorPos, cursorPos);
                break;
            // The end offset is the sum of the lengths before the cursor, after it and inside the
            // selection. For example, 10 + 5 + 3 gives 18. Outside selection mode the cursor moves
            // only when text follows it.
            case -460:
                //end
                if(selTxt!=null){
                    cursorPos = txt.length()+postText.length()+selTxt.length();
                }else {
                    cursorPos = txt.length() + postText.length();
                }
                if(keyboardView.selectionMode) {
                    inputConnection.setSelection(selectionStart, cursorPos);

                }else {
                    if(postText.length()>0) {
                        inputConnection.setSelection(cursorPos, cursorPos);
                    }
                }
                break;

            // Code -459 commits the kept selectedText at the cursor, replacing any selection. It
            // does nothing until -461 or -458 has kept some text.
            case -459:
                if(selectedText!=null) {
                    inputConnection.commitText(selectedText, 1);
                }
                break;
            // Code -458 keeps the selected text, then commits empty text, which removes the
            // selection from the field.
            case -458:
                if(selTxt!=null){
                    selectedText = selTxt.toString();
                }
                keyboardView.selectionMode = false;
                inputConnection.commitText("", 1);
                break;
            // The cursor moves through a down key event. cursorPos takes the length of the text
            // before the cursor as it was read before the event, not the new position.
            case -456:
                //down
                if(!keyboardView.selectionMode) {
                    sendKeyPress(KeyEvent.KEYCODE_DPAD_DOWN);
                    cursorPos = txt.length();
                }

                break;
            // Both ends go to offset 0 outside selection mode. In selection mode the selection
            // runs from 0 to the anchor.
            case -455:
                //top
                cursorPos = 0;
                if(keyboardView.selectionMode){
                    inputConnection.setSelection(cursorPos,selectionStart);
                } else {
                    inputConnection.setSelection(cursorPos, cursorPos);
                }
                break;
            // In selection mode with the anchor before the moving end, the end advances one past
            // the selection: 4 characters before and 3 selected give 8. With the anchor after it,
            // the cursor goes one past the text before it and the selection runs from there to the
            // anchor.
            case -454:
                //right
                if(keyboardView.selectionMode) {
                    if(selectionStart<cursorPos) {
                        if(selTxt!=null) {
                            cursorPos = txt.length() + selTxt.length() + 1;
                        }
                        inputConnection.setSelection(selectionStart, cursorPos);

                    }else {
                        cursorPos = txt.length()+1;
                        inputConnection.setSelection(cursorPos,selectionStart);
                    }
                } else {
                    if(postText.length()>0) {
                        sendKeyPress(KeyEvent.KEYCODE_DPAD_RIGHT);
                        cursorPos = txt.length();
                    }

                }
                break;
            case -453:
                //select all
                if(txt.length()==0&&postText.length()==0){
                    if(selTxt!=null){
                        cursorPos = selTxt.length();
                        selectionStart = cursorPos;
                        keyboardView.selectionMode = false;
                    }
                }else {
                    keyboardView.selectionMode = true;
                    selectionStart = 0;
                    CharSequence t = "";
                    if(selTxt!=null){
                        t = txt.toString() + postText.toString()+selTxt.toString();
                    }else {
                        t = txt.toString() + postText.toString();
                    }
                    cursorPos = t.length();
                }
                inputConnection.setSelection(selectionStart,cursorPos);
                break;
            // Mirror of the right key. In selection mode with the anchor before the end, 4
            // characters before and 3 selected give 6. Outside selection mode a left key event is
            // sent only when text precedes the cursor.
            case -452:
                //left
                if (keyboardView.selectionMode) {
                    if(cursorPos>0) {
                        if(selectionStart<cursorPos) {
                            if(selTxt!=null) {
                                cursorPos = txt.length() + selTxt.length() - 1;
                            }
                            inputConnection.setSelection(selectionStart, cursorPos);

                        }else {
                            cursorPos = txt.length()-1;
                            inputConnection.setSelection(cursorPos,selectionStart);
                        }
                    }
                } else {
                    if(txt.length()>0) {
                        sendKeyPress(KeyEvent.KEYCODE_DPAD_LEFT);
                        cursorPos = txt.length();
                    }
                }
                break;
            case -451:
                //outer right
                if (!keyboardView.selectionMode) {
                    // Outside selection mode the cursor jumps just past the next space. With 10
                    // characters before and "foo bar" after, the space is at index 3 and the
                    // cursor goes to 10 + 3 + 1 = 14. With no space it moves by the whole length
                    // read after the cursor.
                    index = postText.toString().indexOf(' ');
                    if (index == -1) {
                        cursorPos += postText.length();
                        inputConnection.setSelection(cursorPos, cursorPos);
                    } else {
                        cursorPos = txt.length() + index + 1;
                        inputConnection.setSelection(cursorPos, cursorPos);
                    }
                } else {
                    if (cursorPos >= 0) {
                        // When the selection grows rightward, its end moves past the next space
                        // after the cursor, or to the end of the text read. When the end lies
                        // before the anchor, the end moves past the first space inside the
                        // selection, or back to the anchor when there is none.
                        if (cursorPos >= selectionStart) {
                            index = 0;
                            try {
                                index = postText.toString().indexOf(' ') + 1;
                            } catch (IndexOutOfBoundsException e) {
                            } catch (NullPointerException e2) {
                            }
                            if (index > 0) {
                                cursorPos += index;
                            }

                            if (index == 0) {
                                cursorPos += postText.length();
                            }
                            inputConnection.setSelection(selectionStart,cursorPos);
                        } else {
                            index = 0;
                            if(selTxt!=null) {
                                try {
                                    index = selTxt.toString().indexOf(' ') + 1;
                                } catch (IndexOutOfBoundsException e) {
                                }
                            }
                            if(index>0){
                                cursorPos = txt.length()+index;
                            }else if(index==0) {
                                cursorPos = selectionStart;
                            }
                            inputConnection.setSelection(cursorPos,selectionStart);
                        }
                    }
                }
                break;
            case -450:
                //up
                if(!keyboardView.selectionMode) {
                    sendKeyPress(KeyEvent.KEYCODE_DPAD_UP);
                    cursorPos = txt.length();
                }

                break;
            case -449:
                //outer left
                int ind = 0;
                if (!keyboardView.selectionMode) {
                    // Outside selection mode the cursor goes to the last space before it. For
                    // "hello world" that space is at 5, so the cursor lands before it. With no
                    // space it goes to 0. When the only space is at index 0, neither branch runs
                    // and the cursor stays.
                    ind = txt.toString().lastIndexOf(' ');
                    if (ind > 0) {
                        cursorPos = ind;
                        inputConnection.setSelection(cursorPos, cursorPos);
                    }
                    if (ind == -1) {
                        cursorPos = 0;
                        inputConnection.setSelection(cursorPos, cursorPos);
                    }
                } else {
                    if (cursorPos > 0) {
                        // With the end after the anchor, the selection shrinks to the last space
                        // inside it, or collapses to the anchor when there is none. With the end
                        // before the anchor, the end moves to the last space before the cursor, or
                        // to 0.
                        if(cursorPos>selectionStart) {
                            index = 0;
                            if(selTxt!=null) {
                                String s = selTxt.toString();
                                if (s.length() > 0) {
                                    index = s.lastIndexOf(' ');
                                }
                            }
                            if(index>0){
                                cursorPos = txt.length()+index;
                            }else if(index==-1||index==0){
                                cursorPos = selectionStart;
                            }
                            inputConnection.setSelection(selectionStart,cursorPos);
                        } else {
                            ind = 0;
                            try {
                                ind = txt.toString().lastIndexOf(' ');
                            } catch (IndexOutOfBoundsException e) {
                            }
                            if (ind > 0) {
                                cursorPos = ind;
                            }
                            if (ind == -1) {
                                cursorPos = 0;
                            }
                            inputConnection.setSelection(cursorPos,selectionStart);
                        }
                    }

                }
                break;
            case -448:
                // Each press builds a new TextToSpeech engine, stored in tts. SpeechInitListener
                // receives the engine's initialisation result.
                tts = new TextToSpeech(this, new SpeechInitListener(this));
                break;
            case -447:

                // Toggling selection mode puts both ends at the current cursor offset, which also
                // collapses any existing selection.
                keyboardView.selectionMode = !keyboardView.selectionMode;
                selectionStart = txt.length();
                cursorPos = txt.length();
                inputConnection.setSelection(selectionStart,cursorPos);
                break;
            case -445:
                // The candidate row is hidden and the composing text committed before speech input
                // opens. The LKSpeechToText view is shown in a popup as tall as inputView, and the
                // negative y offset lifts it from below the anchor to cover the keyboard area
                // itself.
                candidateView.setVisibility(View.INVISIBLE);
                inputConnection.commitText(composingText,1);
                speechToText.setSpeechToTextListener(speechListener);
                speechPopup = new PopupWindow(speechToText, ViewGroup.LayoutParams.MATCH_PARENT, inputView.getHeight(), false);
                speechPopup.showAsDropDown(inputView, 0, -inputView.getHeight());
                break;
        }
    }

    /**
     * Builds a full set of keyboards for the saved layout set, using its own letter layout and,
     * for sets 1 and 2, their own number row and dialpad; sets 0, 3 and 4 share the default number
     * row and dialpad. Only set 1 also builds hinShiftedKeyboard. Every case creates a new
     * LKSpeechToText.
     */
    final void setupKeyboards() {
        currentLang = langPrefs.getInt("CurrentLang",0);
        switch (currentLang){
            case 0:
                qwertyKeyboard = new CustomKeyboard(this, R.xml.qwerty);
                symbolsKeyboard = new CustomKeyboard(this, R.xml.symbols);
                symbolsShiftKeyboard = new CustomKeyboard(this, R.xml.symbols_shift);
                editingKeyboard = new CustomKeyboard(this, R.xml.editing_keyboard);
                numbersKeyboard = new CustomKeyboard(this, R.xml.numbers_row);
                dialpadKeyboard = new CustomKeyboard(this, R.xml.dialpad_symbols);
                symbolRowKeyboard = new CustomKeyboard(this, R.xml.symbol_row);
                editingRowKeyboard = new CustomKeyboard(this, R.xml.editing_row);
                speechToText = new LKSpeechToText(this,null);
                break;
            case 1:
                qwertyKeyboard = new CustomKeyboard(this, R.xml.hin_qwerty);
                hinShiftedKeyboard = new CustomKeyboard(this, R.xml.hin_qwerty_shifted);
                symbolsKeyboard = new CustomKeyboard(this, R.xml.symbols);
                symbolsShiftKeyboard = new CustomKeyboard(this, R.xml.symbols_shift);
                editingKeyboard = new CustomKeyboard(this, R.xml.editing_keyboard);
                numbersKeyboard = new CustomKeyboard(this, R.xml.hin_numbers_row);
                dialpadKeyboard = new CustomKeyboard(this, R.xml.hin_dialpad_symbols);
                symbolRowKeyboard = new CustomKeyboard(this, R.xml.symbol_row);
                editingRowKeyboard = new CustomKeyboard(this, R.xml.editing_row);
                speechToText = new LKSpeechToText(this,null);
                break;
            case 2:
                qwertyKeyboard = new CustomKeyboard(this, R.xml.arabic_qwerty);
                symbolsKeyboard = new CustomKeyboard(this, R.xml.symbols);
                symbolsShiftKeyboard = new CustomKeyboard(this, R.xml.symbols_shift);
                editingKeyboard = new CustomKeyboard(this, R.xml.editing_keyboard);
                numbersKeyboard = new CustomKeyboard(this, R.xml.arabic_numbers_row);
                dialpadKeyboard = new CustomKeyboard(this, R.xml.arabic_dialpad_symbols);
                symbolRowKeyboard = new CustomKeyboard(this, R.xml.symbol_row);
                editingRowKeyboard = new CustomKeyboard(this, R.xml.editing_row);
                speechToText = new LKSpeechToText(this,null);
                break;
            case 3:
                qwertyKeyboard = new CustomKeyboard(this, R.xml.russian_qwerty);
                symbolsKeyboard = new CustomKeyboard(this, R.xml.symbols);
                symbolsShiftKeyboard = new CustomKeyboard(this, R.xml.symbols_shift);
                editingKeyboard = new CustomKeyboard(this, R.xml.editing_keyboard);
                numbersKeyboard = new CustomKeyboard(this, R.xml.numbers_row);
                dialpadKeyboard = new CustomKeyboard(this, R.xml.dialpad_symbols);
                symbolRowKeyboard = new CustomKeyboard(this, R.xml.symbol_row);
                editingRowKeyboard = new CustomKeyboard(this, R.xml.editing_row);
                speechToText = new LKSpeechToText(this,null);
                break;
            case 4:
                qwertyKeyboard = new CustomKeyboard(this, R.xml.azerty);
                symbolsKeyboard = new CustomKeyboard(this, R.xml.symbols);
                symbolsShiftKeyboard = new CustomKeyboard(this, R.xml.symbols_shift);
                editingKeyboard = new CustomKeyboard(this, R.xml.editing_keyboard);
                numbersKeyboard = new CustomKeyboard(this, R.xml.numbers_row);
                dialpadKeyboard = new CustomKeyboard(this, R.xml.dialpad_symbols);
                symbolRowKeyboard = new CustomKeyboard(this, R.xml.symbol_row);
                editingRowKeyboard = new CustomKeyboard(this, R.xml.editing_row);
                speechToText = new LKSpeechToText(this,null);
                break;
        }

        // The value is read again and saved as "PrevLang", so the preferences hold the layout set
        // these keyboards were built for.
        currentLang = langPrefs.getInt("CurrentLang",0);
        prevLang = currentLang;
        langPrefsEditor.putInt("PrevLang", prevLang).apply();

    }

    /**
     * Flips the menu panel between visible and gone. hideMenuPanel only ever closes it, and onKey
     * calls that before handling any key.
     */
    void toggleMenuPanel() {
        if (customMenuLayout.getVisibility() == View.VISIBLE) {
            customMenuLayout.setVisibility(View.GONE);
        } else {
            customMenuLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes keyboardView's own background transparent, so the views layered beneath it, such as
     * staticImage and the animation strip, show through.
     */
    protected void applyBackground(Drawable staticBackground) {
        if (keyboardView != null) {
            keyboardView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Chip 0 holds the looked-up text itself, so picking it commits the full query plus a space,
     * adds it to the user dictionary and shows a toast. Any other chip replaces the word being
     * typed with the chip text and a space, adds that text to the dictionary and returns to the
     * toggle row.
     */
    void onSuggestionClicked(TextView clickedText, int index) {
        String text = clickedText.getText().toString();
        if (text.length() > 0) {
            switch (index) {
                case 0:
                    if (text.length() > 0) {
                        // The chip may show a long word shortened; the word searched for is used.
                        text = suggestTask.query;
                        composingText.setLength(0);
                        inputConnection.commitText(text + " ", 1);
                        userDictionary.addWord(text);
                        showAddedToast(text);
                        break;
                    }
                    break;
                default:
                    if (text.length() > 0) {
                        pendingText = null;
                        // After backspacing into a committed word, that word sits before the
                        // cursor outside composingText. With "hello" before the cursor and nothing
                        // composing, 5 - 0 = 5 characters are deleted before the suggestion is
                        // committed.
                        if (wordComposing) {
                            wordComposing = false;
                            inputConnection.deleteSurroundingText(getCurrentWord().length() - composingText.length(), 0);
                        }
                        composingText.setLength(0);
                        inputConnection.commitText(text + " ", 1);
                        userDictionary.addWord(clickedText.getText().toString());
                        showToggleRow();
                        suggestions.clear();
                        break;
                    }
                    break;
            }
        }
    }

    /**
     * Shows a centred short toast built from the lk_toast_layout view, naming the word that was
     * added.
     */
    public void showAddedToast(String text) {
        Context context = getApplicationContext();
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.lk_toast_layout, null);
        Toast toast = new Toast(context);
        TextView t = (TextView) layout.findViewById(R.id.textAdded);
        t.setText(text + " is added to your dictnory");
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }


    /**
     * The mode is stored and forwarded to keyboardView when one exists. Before onCreateInputView
     * has run, only the field is set.
     */
    public void setQwertyMode(boolean qwerty) {
        qwertyOn = qwerty;
        if (keyboardView != null) {
            keyboardView.setQwertyOn(qwerty);
        }
    }

    /**
     * The key code is cast to a char, so 32 tests " " and 44 tests ",". Negative codes wrap to
     * high char values before the test.
     */
    public boolean isWordSeparator(int keyCode) {
        return getWordSeparators().contains(String.valueOf((char) keyCode));
    }

    void hideMenuPanel() {
        if (customMenuLayout.getVisibility() == View.VISIBLE) {
            customMenuLayout.setVisibility(View.GONE);
        }
    }

    /**
     * In completion mode it commits completion i when i is within the array. Otherwise it commits
     * any composing text, so a swipe still finishes the word.
     */
    public void pickCandidate(int i) {
        if (completionMode && completions != null && i >= 0 && i < completions.length) {
            getCurrentInputConnection().commitCompletion(completions[i]);
            updateShiftState(getCurrentInputEditorInfo());
        } else if (composingText.length() > 0) {
            commitComposing(getCurrentInputConnection());
        }
    }

    public void shareImage(String targetPackage) {
        try {
            String appName = getResources().getString(R.string.app_name);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_SUBJECT, appName);
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileprovider", new File(KeyboardUtils.rootPath.replace("file://", "")));
            } else {
                uri = Uri.fromFile(new File(KeyboardUtils.rootPath.replace("file://", "")));
            }
            share.setType("image/png");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (KeyboardUtils.messengerPackageList.contains(targetPackage)) {
                share.setPackage(targetPackage);
            } else if (targetPackage.equals("com.android.mms")) {
                share.setPackage("com.android.mms");
            } else if (targetPackage.equals("com.google.android.apps.messaging")) {
                share.setPackage("com.google.android.apps.messaging");
            }
            startActivity(share);
        } catch (Exception e) {
            Log.v("Exception :", e.getMessage());
        }
    }

    /**
     * The hide methods change visibility only when the panel is visible, while the show methods
     * set it without checking. Both need the layouts that onCreateInputView assigns.
     */
    void hideEmojiPanel(){
        if(emojiLayout.getVisibility()==View.VISIBLE) {
            emojiLayout.setVisibility(View.GONE);
        }
    }

    void showEmojiPanel(){
        emojiLayout.setVisibility(View.VISIBLE);
    }

    void hideEmojiArtPanel(){
        if(emojiArtLayout.getVisibility()==View.VISIBLE) {
            emojiArtLayout.setVisibility(View.GONE);
        }
    }

    void showEmojiArtPanel(){
        emojiArtLayout.setVisibility(View.VISIBLE);
    }

    void hideEmotiPanel(){
        if(emotiLayout.getVisibility()==View.VISIBLE) {
            emotiLayout.setVisibility(View.GONE);
        }
    }

    void showEmotiPanel(){
        emotiLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the menu and every visible panel, brings back the main row and the key area, and
     * clears panelOpen before the framework hides the window, so the keyboard reopens on its keys.
     * The null checks let this run from onDestroy or onFinishInput before any input view exists.
     */
    @Override
    public void hideWindow(){
        if(customMenuLayout!=null){
            hideMenuPanel();
        }
        if(rawMainLayout!=null&&rawMainLayout.getVisibility()==View.VISIBLE){
            hideSubRow();
        }
        if(emojiLayout!=null&&emojiLayout.getVisibility()==View.VISIBLE){
            hideEmojiPanel();
            showContent();
        }
        if(emojiArtLayout!=null&&emojiArtLayout.getVisibility()==View.VISIBLE){
            hideEmojiArtPanel();
            showContent();
        }
        if(emotiLayout!=null&&emotiLayout.getVisibility()==View.VISIBLE){
            hideEmotiPanel();
            showContent();
        }
        if(stickerLayout!=null&&stickerLayout.getVisibility()==View.VISIBLE){
            hideStickerPanel();
            showContent();
        }
        if(gifLayout!=null&&gifLayout.getVisibility()==View.VISIBLE){
            hideGifPanel();
            showContent();
        }
        panelOpen=false;
        super.hideWindow();
    }

    void hideStickerPanel(){
        if(stickerLayout.getVisibility()==View.VISIBLE) {
            stickerLayout.setVisibility(View.GONE);
        }
    }

    void showStickerPanel(){
        stickerLayout.setVisibility(View.VISIBLE);
    }

    void hideGifPanel(){
        if(gifLayout.getVisibility()==View.VISIBLE) {
            gifLayout.setVisibility(View.GONE);
        }
    }

    void showGifPanel(){
        gifLayout.setVisibility(View.VISIBLE);
    }
    void hideContent(){
        contentLayout.setVisibility(View.GONE);
    }

    void showContent(){
        contentLayout.setVisibility(View.VISIBLE);
    }
    void showMainRow(){
        rawMainLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // The key preview popup is dismissed first, then the window is hidden. mediaActive is set
        // after the framework handles the change, so the next onFinishInputView pauses the player
        // again.
        if(keyboardView!=null&&keyboardView.previewPopup!=null){
            keyboardView.previewPopup.dismiss();
        }
        hideWindow();
        super.onConfigurationChanged(newConfig);
        mediaActive = true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Preferences and editors are opened before anything reads them, because
        // onInitializeInterface calls setupKeyboards, which reads langPrefs.
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Log.d("FancySoftKeyboard", "onCreate");
        prefsEditor = defaultPrefs.edit();
        langPrefs = getSharedPreferences(KeyboardUtils.themePrefsName, Context.MODE_PRIVATE);
        langPrefsEditor = langPrefs.edit();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        wordSeparators = getResources().getString(R.string.word_separators);
        userDictionary = new UserDictionary(getApplicationContext());
        // Broadcasts with KeyboardUtils.actionUpdateKeys reach themeReceiver until onDestroy
        // unregisters it.
        registerReceiver(themeReceiver, new IntentFilter(KeyboardUtils.actionUpdateKeys));
        PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent(getApplicationContext(), LKThemeReciever.class), 0);
        // Inflating the root here means setupInputBackground has a tree to search even when
        // onInitializeInterface calls it before any onCreateInputView.
        inputView = (RelativeLayout) getLayoutInflater().inflate(R.layout.lk_multikeyboard_inputview, null);
        initialized = true;
        speechListener = new SpeechCallbackHandler(this);

    }

    /**
     * The panel block runs only when inputView is null, which after onCreate happens only when
     * onInitializeInterface sees a width change. On first start lastWidth is 0, so a 1080 px width
     * clears inputView and this block builds everything. Later calls reuse the panels and only
     * rewire keyboardView, the rows and the candidate view.
     */
    @Override
    public View onCreateInputView() {
        if (inputView == null) {
            inputView = (RelativeLayout) getLayoutInflater().inflate(R.layout.lk_multikeyboard_inputview, null);
            if (keyboardView == null) {
                keyboardView = inputView.findViewById(R.id.keyboard);
            }
            setupInputBackground(lastWidth);
            emojiLayout = inputView.findViewById(R.id.emojiLayout);
            emojiArtLayout = inputView.findViewById(R.id.emojiArtLayout);
            emotiLayout = inputView.findViewById(R.id.emotiLayout);
            stickerLayout = inputView.findViewById(R.id.stickerLayout);
            gifLayout = inputView.findViewById(R.id.gifLayout);
            customMenuLayout = inputView.findViewById(R.id.customMenulay);
            // An exception in any panel setup is caught and shown as a toast. Panels after the
            // failing one stay null, and so does the menu.
            try{
                initEmojiView();
                initEmojiArtView();
                initEmotiView();
                initStickerView();
                initGifView();

                setupMenuButtons();
            } catch (Exception e){
                Toast.makeText(getApplicationContext(),"First Open The Live Keyboard...!",2).show();
            }
        }
        keyboardView = inputView.findViewById(R.id.keyboard);
        keyboardView.setOnKeyboardActionListener(this);
        // qwertyKeyboard is only a starting layout; onStartInputView replaces it with
        // currentKeyboard.
        keyboardView.setKeyboard(qwertyKeyboard);
        toggleRow = inputView.findViewById(R.id.toggleRow);
        candidateView = setupCandidateView(inputView);
        rawMainLayout = inputView.findViewById(R.id.raw_main);
        rawSubLayout = inputView.findViewById(R.id.raw_sub);
        contentLayout = inputView.findViewById(R.id.content);
        return inputView;
    }

    /**
     * Panels are closed through hideWindow, then the theme receiver is unregistered before the
     * service is destroyed.
     */
    @Override
    public void onDestroy() {
        hideWindow();
        if (themeReceiver != null) {
            unregisterReceiver(themeReceiver);
        }
        super.onDestroy();
    }

    /**
     * Completions are kept only in completionMode. refreshSuggestions skips that mode, so the call
     * leaves the candidate row unchanged.
     */
    @Override
    public void onDisplayCompletions(CompletionInfo[] compInfos) {
        if (completionMode) {
            completions = compInfos;
            refreshSuggestions();
        }
    }

    /**
     * Leaving a field drops uncommitted text without committing it, closes the speech popup and
     * the key popups, and sets qwerty as the keyboard for the next field.
     */
    @Override
    public void onFinishInput() {
        super.onFinishInput();
        composingText.setLength(0);
        refreshSuggestions();
        if (speechPopup != null) {
            speechPopup.dismiss();
        }
        currentKeyboard = qwertyKeyboard;
        if (keyboardView != null) {
            keyboardView.closing();
        }
        hideWindow();
    }

    /**
     * The player pauses only while mediaActive is set, so a repeated finish does not pause it
     * twice. dynamicVideoView is paused only on the first finish after onCreate.
     */
    @Override
    public void onFinishInputView(boolean finishingInput) {
        super.onFinishInputView(finishingInput);
        if (mediaPlayer != null&&mediaActive) {
            if(mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            mediaActive = false;
        }
        if(initialized) {
            mediaActive = false;
            if(dynamicVideoView!=null) {
                dynamicVideoView.pausePlayback();
            }
            initialized = false;
        }

    }

    /**
     * Rebuilds the keyboards on every call. If the width matches lastWidth, or no letter keyboard
     * was built, the theme is reapplied to the existing view. Otherwise inputView is cleared and
     * the new width stored, so the next onCreateInputView rebuilds the whole view.
     */
    @Override
    public void onInitializeInterface() {
        maxWidth = getMaxWidth();
        setupKeyboards();
        if (qwertyKeyboard == null) {

            setupInputBackground(maxWidth);
        } else if (maxWidth == lastWidth) {
            setupInputBackground(maxWidth);
        } else {
            inputView = null;
            lastWidth = maxWidth;
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // The menu panel closes on any key. Code -5 also marks wordComposing before dispatch, so
        // suggestions follow the word before the cursor from then on.
        hideMenuPanel();
        if (primaryCode == -5) {
            wordComposing = true;
        }
        // Separator path. With "hello" composing and a space typed, "hello" is committed and
        // WordCheckRunnable runs on this thread. The buffer is replaced by a new builder, the
        // space goes out through sendCharacter, and shift is re-evaluated so a new sentence can
        // start capitalised.
        if (isWordSeparator(primaryCode)) {
            pendingText = null;
            if (composingText.length() > 0) {
                inputConnection.commitText(composingText, 1);
                new WordCheckRunnable(this).run();
                composingText = new StringBuilder();
                showToggleRow();
            }
            sendCharacter(primaryCode);
            updateShiftState(getCurrentInputEditorInfo());
        } else if (primaryCode > -472 && primaryCode < -444) {
            // cursor and editing keys
            handleCursorKey(primaryCode);
            if (soundEnabled) {
                soundPool.play(clickSoundId, soundVolume, soundVolume, 1, 0, 1.0f);
            }
        } else {
            switch (primaryCode) {
                // Code -50 leaves qwerty mode, commits composing text and shows editingKeyboard.
                // cursorPos is set to the length of the text before the cursor, so the editing
                // keys start from the real cursor.
                case -50:
                    setQwertyMode(false);
                    showToggleRow();
                    if (inputConnection != null) {
                        inputConnection.commitText(composingText, 1);
                    }
                    keyboardView.setKeyboard(editingKeyboard);
                    CharSequence cText = inputConnection.getTextBeforeCursor(Integer.MAX_VALUE, 0);
                    cursorPos = cText.length();
                    break;
                // Codes -100, -40, -30 and -20 change nothing but still play the click sound after
                // the switch.
                case -100:
                case -40:
                    break;
                case -30:
                    break;
                case -20:
                    break;
                // Each panel key commits composing text, hides the other four panels, shows its
                // own panel with the sub row, hides the key area, hands the panel the current
                // input connection, places the panel's view in its layout and sets panelOpen. The
                // GIF and sticker panels first refresh when their static folder lists are loaded,
                // or load the lists and reload otherwise.
                case -14:
                    if (!panelOpen) {
                        KeyboardUtils.otherCategory = "gif";
                        inputConnection.commitText(composingText, 1);
                        if(KeyboardUtils.gifFolders!=null&&KeyboardUtils.gifFolders.size()!=0){
                            gifView.refresh();
                        }else {
                            KeyboardUtils.loadGifFolders();
                            gifView.reload();
                        }
                        hideEmojiPanel();
                        hideEmojiArtPanel();
                        hideEmotiPanel();
                        hideStickerPanel();
                        showGifPanel();
                        showSubRow();
                        hideContent();
                        gifView.setInputConnection(getCurrentInputConnection());
                        gifLayout.removeAllViews();
                        gifLayout.addView(gifView.getView());
                        panelOpen = true;
                    } else {
                        panelOpen = false;
                        hideGifPanel();
                        showContent();
                    }
                    break;
                case -13:
                    if (!panelOpen) {
                        KeyboardUtils.otherCategory = "sticker";
                        inputConnection.commitText(composingText, 1);
                        if(KeyboardUtils.stickerFolders!=null&&KeyboardUtils.stickerFolders.size()!=0){
                            stickerView.refresh();
                        }else {
                            KeyboardUtils.loadStickerFolders();
                            stickerView.reload();
                        }
                        hideEmojiPanel();
                        hideEmojiArtPanel();
                        hideEmotiPanel();
                        hideGifPanel();
                        showStickerPanel();
                        showSubRow();
                        hideContent();
                        stickerView.setInputConnection(getCurrentInputConnection());
                        stickerLayout.removeAllViews();
                        stickerLayout.addView(stickerView.getView());
                        panelOpen = true;
                    } else {
                        panelOpen = false;
                        hideStickerPanel();
                        showContent();
                    }
                    break;
                case -12:
                    if(!panelOpen) {
                            inputConnection.commitText(composingText, 1);
                            hideEmojiPanel();
                            hideEmojiArtPanel();
                            hideStickerPanel();
                            hideGifPanel();
                            showEmotiPanel();
                            showSubRow();
                            hideContent();
                            emotiView.setInputConnection(getCurrentInputConnection());
                            emotiLayout.removeAllViews();
                            emotiLayout.addView(emotiView.getView());
                            panelOpen = true;
                    } else {
                        panelOpen = false;
                        hideEmotiPanel();
                        showContent();
                    }
                    break;
                case -11:
                    if(!panelOpen) {
                            inputConnection.commitText(composingText, 1);
                            hideEmojiPanel();
                            hideEmotiPanel();
                            hideStickerPanel();
                            hideGifPanel();
                            showEmojiArtPanel();
                            showSubRow();
                            hideContent();
                            emojiArtView.setInputConnection(getCurrentInputConnection());
                            emojiArtLayout.removeAllViews();
                            emojiArtLayout.addView(emojiArtView.getView());
                            panelOpen = true;
                    } else {
                        panelOpen = false;
                        hideEmojiArtPanel();
                        showContent();
                    }
                    break;
                // The current defaultEmoji flag is passed to the panel again, since
                // onStartInputView rereads it, and the backspace button gets a listener wrapping
                // EmojiKeyBackspaceClickListener.
                case -10:
                    if(!panelOpen) {
                            emojiView.a(defaultEmoji);
                            ((ImageButton)emojiView.a().findViewById(R.id.emojis_backspace)).setOnTouchListener(new p(400, 100, new EmojiKeyBackspaceClickListener(this)));
                            inputConnection.commitText(composingText, 1);
                            hideEmojiArtPanel();
                            hideEmotiPanel();
                            hideStickerPanel();
                            hideGifPanel();
                            showEmojiPanel();
                            showSubRow();
                            hideContent();
                            emojiView.a(getCurrentInputConnection());
                            emojiLayout.removeAllViews();
                            emojiLayout.addView(emojiView.a());
                            panelOpen = true;
                    } else {
                        panelOpen = false;
                        hideEmojiPanel();
                        showContent();
                    }
                    break;
                case -5:
                    handleBackspace();
                    break;
                case -3:
                    handleClose();
                    break;
                case -2:
                    // Composing text is committed before the layout changes, so no word is left
                    // composing while the symbol page is shown.
                    inputConnection.commitText(composingText, 1);
                    showToggleRow();
                    toggleKeyboardMode();
                    break;
                case -1:
                    handleShift();
                    break;
                // Code 1030 opens LKSettingsActivity with the action "finish_on_back_press".
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity starts from a service
                // context.
                case 1030:
                    Intent intent = new Intent(getApplicationContext(), LKSettingsActivity.class);
                    intent.setAction("finish_on_back_press");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    break;
                default:
                    // Any other code becomes a typed character unless
                    // keyboardView.suppressKeyInput is set.
                    if (!keyboardView.suppressKeyInput) {
                        appendChar(primaryCode, keyCodes);
                    }
                    break;
            }
            // The click plays for every key in this branch. Separators get theirs in sendCharacter
            // instead.
            if (soundEnabled) {
                soundPool.play(clickSoundId, soundVolume, soundVolume, 1, 0, 1.0f);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        switch (keyCode) {
            // The back key is first offered to the keyboard view's handleBack. Repeats and unhandled
            // presses go to the framework.
            case KeyEvent.KEYCODE_BACK:
                // Only the first back press is offered to handleBack. Repeats, a missing
                // keyboardView or an unhandled back go to the framework.
                if (keyEvent.getRepeatCount() != 0) {
                    return super.onKeyDown(keyCode, keyEvent);
                } else if (keyboardView == null || !keyboardView.handleBack()) {
                    return super.onKeyDown(keyCode, keyEvent);
                } else {
                    return true;
                }
            case KeyEvent.KEYCODE_ENTER:
                // Returning false marks Enter as not consumed, so the event is not taken by this
                // service.
                return false;
            case KeyEvent.KEYCODE_DEL:
                // A hardware delete acts on composingText through the same -5 path as the
                // on-screen key. With nothing composing it falls through to the framework.
                if (composingText.length() > 0) {
                    onKey(-5, null);
                    return true;
                }
                break;
            default:
                // With predictions on, a hardware key that yields a character is consumed here and
                // typed through onKey.
                if (predictionsEnabled && handleMetaKey(keyCode, keyEvent)) {
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event){
        // Key-up updates metaState under the same condition as key-down, so shift and alt release
        // correctly only while predictions are on.
        if (predictionsEnabled) {
            metaState = MetaKeyKeyListener.handleKeyUp(metaState, keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPress(int primaryCode) {
        // Each press gives a 6 ms vibration when vibration is enabled.
        if (vibrationEnabled) {
            ((Vibrator) this.getSystemService(VIBRATOR_SERVICE)).vibrate(6);
        }
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    /**
     * Resets per-field state and chooses the keyboard from the input class. An email field is a
     * text field with predictions off; a password field also sets passwordField; an auto-complete
     * field turns predictions off and enters completionMode only in fullscreen. Number and date
     * fields get symbolsKeyboard without leaving qwerty mode. Phone fields get the dialpad and
     * leave qwerty mode. Any other class gets qwerty.
     */
    @Override
    public void onStartInput(EditorInfo editorInfo, boolean restarting) {
        super.onStartInput(editorInfo, restarting);
        inputConnection = getCurrentInputConnection();
        composingText.setLength(0);
        refreshSuggestions();
        if (!restarting) {
            metaState = 0;
        }
        predictionsEnabled = false;
        completionMode = false;
        completions = null;
        // Only text fields enable predictions. Phone fields get the dialpad and leave qwerty mode.
        switch (editorInfo.inputType & InputType.TYPE_MASK_CLASS) {
            case InputType.TYPE_CLASS_TEXT:
                currentKeyboard = qwertyKeyboard;
                setQwertyMode(true);
                predictionsEnabled = true;
                passwordField = false;
                int variation = editorInfo.inputType & InputType.TYPE_MASK_VARIATION;
                if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
                        || variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        || variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) {
                    predictionsEnabled = false;
                    passwordField = true;
                }
                if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        || variation == InputType.TYPE_TEXT_VARIATION_URI
                        || variation == InputType.TYPE_TEXT_VARIATION_FILTER) {
                    predictionsEnabled = false;
                }
                boolean flag = (editorInfo.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0;
                if (flag) {
                    predictionsEnabled = false;
                    completionMode = isFullscreenMode();
                }
                updateShiftState(editorInfo);
                break;
            case InputType.TYPE_CLASS_NUMBER:
                currentKeyboard = symbolsKeyboard;
                break;
            case InputType.TYPE_CLASS_PHONE:
                currentKeyboard = dialpadKeyboard;
                setQwertyMode(false);
                break;
            case InputType.TYPE_CLASS_DATETIME:
                currentKeyboard = symbolsKeyboard;
                break;
            default:
                currentKeyboard = qwertyKeyboard;
                updateShiftState(editorInfo);
                break;
        }
        // The chosen keyboard's Enter label follows the field's imeOptions, and keyboardListener
        // is attached to it.
        currentKeyboard.updateEnterKeyLabel(getResources(), editorInfo.imeOptions);
        currentKeyboard.setListener(keyboardListener);
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);

        // A player paused by onFinishInputView is restarted, and the video view is resumed, before
        // the keyboard is shown.
        if(!mediaActive && mediaPlayer != null){
            if(!mediaPlayer.isPlaying()){
                mediaPlayer.start();
                mediaActive =true;
            }
        }
        if(dynamicVideoView!=null) {

            dynamicVideoView.onResume();
        }
        // currentKeyboard from onStartInput is shown, and closing() dismisses popups left from the
        // previous field.
        keyboardView.setKeyboard(currentKeyboard);
        keyboardView.closing();
        // The sound pool is rebuilt on every show, so a newly chosen click sound takes effect
        // here.
        loadSoundPool();
        showSuggestions = defaultPrefs.getBoolean(getPackageName() + ".SHOW_SUGGESTIONS", true);
        vibrationEnabled = defaultPrefs.getBoolean(getPackageName() + ".ENABLE_VIBRATION", true);
        soundEnabled = defaultPrefs.getBoolean(getPackageName() + ".ENABLE_SOUND", false);
        defaultEmoji = defaultPrefs.getBoolean(getPackageName() + ".ENABLE_DEF_EMOJI", false);
        soundVolume = defaultPrefs.getFloat("Key_Vol", 1.0f);
        this.soundVolume /= 15.0f;
    }

    @Override
    public void onText(CharSequence text) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            // The batch edit makes committing the old composing text and inserting the new text
            // reach the editor as one change.
            ic.beginBatchEdit();
            if (composingText.length() > 0) {
                commitComposing(ic);
            }
            // commitText with position 1 leaves the cursor after the inserted text.
            ic.commitText(text, 1);
            ic.endBatchEdit();
            updateShiftState(getCurrentInputEditorInfo());
        }
    }

    /**
     * Example: "ab" is composing at offsets 5 to 7 after "hello", and the user taps at offset 3.
     * newSelStart 3 differs from candidatesEnd 7, so composingText is emptied and
     * finishComposingText leaves "ab" in the field as plain text.
     */
    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
            int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        // If the new selection start or end differs from the end of the composing region, the
        // cursor has left the word being typed, so the composing text is dropped and the editor is
        // told to stop composing.
        if (composingText.length() > 0 && (newSelStart != candidatesEnd || newSelEnd != candidatesEnd)) {
            composingText.setLength(0);
            refreshSuggestions();
            InputConnection ic = getCurrentInputConnection();
            if (ic != null) {
                ic.finishComposingText();
            }
        }
    }

    @Override
    public void onWindowHidden() {
        super.onWindowHidden();
        // The layouts are null until onCreateInputView assigns them; the exception that follows
        // from that is swallowed here. Otherwise every panel and the menu close, the main row
        // returns and the key area shows.
        try{
            hideMenuPanel();
            hideEmojiPanel();
            hideEmojiArtPanel();
            hideEmotiPanel();
            hideStickerPanel();
            hideGifPanel();
            hideSubRow();
            showContent();
        } catch (Exception e){}

    }

    @Override
    public void onWindowShown() {
        // Any exception is swallowed, including a null emojiView before onCreateInputView has
        // built the panel.
        try{
            emojiView.b();
        } catch (Exception e){}

    }

    void hideMainRow(){
        rawMainLayout.setVisibility(View.GONE);
    }

    /**
     * The sub row and the main row alternate: showSubRow and hideSubRow each leave exactly one of
     * them visible.
     */
    void showSubRow(){

        rawSubLayout.setVisibility(View.VISIBLE);
        rawMainLayout.setVisibility(View.GONE);
    }

    void hideSubRow(){
        rawSubLayout.setVisibility(View.GONE);
        rawMainLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The toggle row and the candidate row alternate: showToggleRow and showCandidateRow each
     * leave exactly one of them visible.
     */
    public void showToggleRow() {
        toggleRow.setVisibility(View.VISIBLE);
        candidateView.setVisibility(View.GONE);
    }

    @Override
    public void swipeDown() {
        handleClose();
    }

    @Override
    public void swipeLeft() {
        handleBackspace();
    }

    @Override
    public void swipeRight() {
        if (completionMode) {
            pickFirstCandidate();
        }
    }

    @Override
    public void swipeUp() {
    }

    /**
     * Returns the text after the last space before the cursor. With "see you tom" it returns
     * "tom". With no space, lastIndexOf gives -1 and the whole text is returned. With a trailing
     * space or no connection the result is empty.
     */
    public String getCurrentWord() {
        int    index;
        CharSequence word = "";
        if (inputConnection != null) {

            CharSequence beforeTxt = inputConnection.getTextBeforeCursor(Integer.MAX_VALUE, 0);
            if (beforeTxt != null && beforeTxt.length() > 0) {
                index = beforeTxt.toString().lastIndexOf(" ");
                if (index < beforeTxt.length()) {
                    word = beforeTxt.subSequence(index + 1, beforeTxt.length());
                }
            }
        }
        return word.toString();
    }

    /**
     * Releases any previous pool, then loads the sound saved under PrefKeys.soundKey, or
     * R.raw.default_key when none is saved. SoundLoadListener is told when loading completes.
     */
    public void loadSoundPool() {
        if (soundPool != null) {
            soundPool.release();
        }
        soundPool = new SoundPool(0, AudioManager.STREAM_MUSIC, 0);
        int resId = defaultPrefs.getInt(PrefKeys.soundKey, R.raw.default_key);
        clickSoundId = soundPool.load(this.getApplicationContext(), resId, 1);
        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
    }

    /**
     * Symbols, shifted symbols, editing and dialpad return to qwerty and qwerty mode. Any other
     * layout, including the shifted letter layout, goes to the unshifted symbols page and leaves
     * qwerty mode.
     */
    public void toggleKeyboardMode() {
        if (keyboardView != null) {
            Keyboard currentKeyboard = keyboardView.getKeyboard();
            Keyboard next;
            if (currentKeyboard == symbolsKeyboard || currentKeyboard == symbolsShiftKeyboard
                    || currentKeyboard == editingKeyboard
                    || currentKeyboard == dialpadKeyboard) {
                next = qwertyKeyboard;
                setQwertyMode(true);
            } else {
                next = symbolsKeyboard;
                setQwertyMode(false);
            }
            keyboardView.setKeyboard(next);
            if (next == symbolsKeyboard) {
                next.setShifted(false);
            }
        }
    }

    public void pickFirstCandidate() {
        pickCandidate(0);
    }

    public void showCandidateRow() {
        toggleRow.setVisibility(View.GONE);
        candidateView.setVisibility(View.VISIBLE);
    }

    /**
     * The window is asked to hide first, then the image is shared with the most recently used app.
     * On Lollipop and later the daily usage stats are keyed by last-used time in a sorted map, so
     * lastKey gives the latest; equal times keep the later entry in the list. Empty stats leave
     * the name "", and shareImage then addresses no package. Older releases take the top activity
     * of the first running task.
     */
    public void shareToForegroundApp() {
        requestHideSelf(0);
        String topPackageName = "";
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SortedMap<Long, UsageStats> statsMap;
            UsageStatsManager mUsageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
            List<UsageStats> stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, 0, System.currentTimeMillis());
            if (stats != null && !stats.isEmpty()) {
                statsMap = new TreeMap<>();
                for (UsageStats usageStats : stats) {
                    statsMap.put(usageStats.getLastTimeUsed(),
                            usageStats);
                }
                topPackageName = statsMap.get(statsMap.lastKey()).getPackageName();
            }
        } else {
            topPackageName = mActivityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
        }
        shareImage(topPackageName);
    }
}
