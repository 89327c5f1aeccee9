/*
 * Holds one language row's icon and label views, so LanguageAdapter can reuse them without looking
 * them up again.
 */
package com.lantavel.livekeyboard;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	final LanguageAdapter adapter;

	ImageView selectionIcon;
	TextView label;

	ViewHolder(LanguageAdapter adapter) {
		this.adapter = adapter;
	}
}
