/*
 * Shows the language list through a LanguageAdapter and wires the back control; nothing is read or
 * stored here.
 */
package com.lantavel.livekeyboard;

import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Language choice: the list of KeyboardUtils.languageNames; a row's icon selects it.
 */
public class LKLanguageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lk_language);

		ListView list = (ListView) findViewById(R.id.languageList);
		// Copied because Arrays.asList gives a fixed-size view over KeyboardUtils.languageNames.
		list.setAdapter(new LanguageAdapter(this,
				new ArrayList<String>(Arrays.asList(KeyboardUtils.languageNames))));
		findViewById(R.id.back).setOnClickListener(new LanguageBackListener(this));
	}
}
