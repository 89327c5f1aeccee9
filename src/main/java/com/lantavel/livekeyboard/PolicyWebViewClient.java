/*
 * WebView client for the privacy policy page. It dismisses the activity's progress dialog when a
 * page finishes loading, and it shows a short toast with the error description when loading fails.
 */
package com.lantavel.livekeyboard;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class PolicyWebViewClient extends WebViewClient {
	final LKPrivacyPolicyActivity activity;

	/**
	 * Context for the error toast, kept apart from the activity whose dialog is dismissed.
	 */
	private final Activity hostActivity;

	PolicyWebViewClient(LKPrivacyPolicyActivity activity, Activity hostActivity) {
		this.activity = activity;
		this.hostActivity = hostActivity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.progressDialog.dismiss();
		super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Toast.makeText(hostActivity, description, Toast.LENGTH_SHORT).show();
	}
}
