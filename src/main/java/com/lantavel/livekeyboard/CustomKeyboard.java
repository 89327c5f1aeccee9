/*
 * Keyboard that builds every key from its XML layout as a CustomKey and records the keys whose
 * first code marks them as special. The set*Icon methods and updateEnterKeyLabel then change those
 * recorded keys. Each of them does nothing when the layout had no such key.
 */
package com.lantavel.livekeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

public class CustomKeyboard extends Keyboard {

	/**
	 * Each field stays null until a key with the matching code is parsed; a later key with the
	 * same code replaces an earlier one.
	 */
	public Key shiftKey, enterKey, deleteKey, spaceKey, optionsKey, extraKey;
	
	public KeyActionListener listener;

	public CustomKeyboard(Context context, int layoutTemplateResId) {
		super(context, layoutTemplateResId);
	}

	void updateEnterKeyLabel(Resources res, int imeOptions) {
		if(enterKey != null) {
			// Only the action bits and the no-enter-action flag are kept. An editor with
			// IME_FLAG_NO_ENTER_ACTION set (for example 0x40000000 plus GO) therefore matches no
			// action case and gets the default return icon.
			switch (imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
				case EditorInfo.IME_ACTION_GO:
					enterKey.iconPreview = null;
					enterKey.icon = null;
					enterKey.label = res.getText(R.string.label_go_key);
					break;
				
				case EditorInfo.IME_ACTION_NEXT:
					enterKey.iconPreview = null;
					enterKey.icon = null;
					enterKey.label = res.getText(R.string.label_next_key);
					break;
				
				case EditorInfo.IME_ACTION_SEND:
					enterKey.iconPreview = null;
					enterKey.icon = null;
					enterKey.label = res.getText(R.string.label_send_key);
					break;
				
				case EditorInfo.IME_ACTION_SEARCH:
					enterKey.icon = res.getDrawable(R.drawable.sym_keyboard_search);
					enterKey.label = null;
					break;
				
				default:
					enterKey.icon = res.getDrawable(R.drawable.sym_keyboard_return);
					enterKey.label = null;
					break;
			}
		}
	}
	
	void setShiftIcon(Drawable drawable) {
		if(shiftKey != null)
			shiftKey.icon = drawable;
	}
	
	void setExtraIcon(Drawable drawable) {
		if(extraKey != null)
			extraKey.icon = drawable;
	}
	
	void setEnterIcon(Drawable drawable) {
		if(enterKey != null)
			enterKey.icon = drawable;
	}
	
	void setSpaceIcon(Drawable drawable) {
		if(spaceKey != null)
			spaceKey.icon = drawable;
	}
	
	void setDeleteIcon(Drawable drawable) {
		if(deleteKey != null)
			deleteKey.icon = drawable;
	}
	
	void setOptionsIcon(Drawable drawable) {
		if(optionsKey != null)
			optionsKey.icon = drawable;
	}
	
	@Override
	protected Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
		CustomKey key = new CustomKey(this, res, parent, x, y, parser);
		// Remember the special keys by their primary code
		switch(key.codes[0]) {
		case -50:
			extraKey = key;
			break;
		case -1:
			shiftKey = key;
			break;
		case 10:
			enterKey = key;
			break;
		case -5:
			deleteKey = key;
			break;
		case 32:
			spaceKey = key;
			break;
		case -10:
			optionsKey = key;
			break;
		}
		return key;
	}

	public void setListener(KeyActionListener l) {
		listener = l;
	}
}
