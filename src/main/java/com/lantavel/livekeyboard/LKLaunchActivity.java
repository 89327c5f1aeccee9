package com.lantavel.livekeyboard;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

/**
 * Keyboard setup: step 1 enables this keyboard in the input-method settings, step 2 makes it the
 * default with the picker; once both hold the themes screen opens. A ResumeReceiver re-reads the
 * steps when the input method changes while this screen shows.
 */
public class LKLaunchActivity extends BaseActivity implements View.OnClickListener {

	Button enableButton, selectButton;
	ResumeReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lk_launch);
		enableButton = (Button) findViewById(R.id.btn_enable_keyboard);
		selectButton = (Button) findViewById(R.id.btn_select_keyboard);
		enableButton.setOnClickListener(this);
		selectButton.setOnClickListener(this);
		receiver = new ResumeReceiver();
		receiver.setLaunchActivity(this);
		registerReceiver(receiver, new IntentFilter(Intent.ACTION_INPUT_METHOD_CHANGED));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	boolean shouldRefresh() {
		return isResumed && !isDestroyed;
	}

	@Override
	protected void onResume() {
		super.onResume();
		boolean enabled = isEnabled(this), isDefault = enabled && isDefault();
		if (enabled && isDefault) {
			startActivity(new Intent(this, LKThemeActivity.class));
			finish();
			return;
		}
		enableButton.setEnabled(!enabled);
		selectButton.setEnabled(enabled);
	}

	@Override
	public void onClick(View v) {
		if (v == enableButton && !isEnabled(this)) {
			startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
		} else if (v == selectButton && isEnabled(this)) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showInputMethodPicker();
		}
	}

	/** Whether this app's keyboard is among the enabled input methods. */
	static boolean isEnabled(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
		for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
			if (info.getPackageName().equals(context.getPackageName()))
				return true;
		}
		return false;
	}

	boolean isDefault() {
		String id = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.DEFAULT_INPUT_METHOD);
		return id != null && id.startsWith(getPackageName() + "/");
	}
}
