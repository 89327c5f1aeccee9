package com.lantavel.livekeyboard;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Privacy policy: the page shipped in assets, shown in a WebView behind a progress dialog.
 */
public class LKPrivacyPolicyActivity extends BaseActivity {

	static final String policyUrl = "file:///android_asset/privacy_policy.html";

	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lk_privacy_policy);
		findViewById(R.id.back).setOnClickListener(new PolicyBackListener(this));

		WebView webView = (WebView) findViewById(R.id.webView);
		// PolicyWebViewClient dismisses the dialog when the page finishes: it must exist first.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.screens_loading));
		progressDialog.show();
		webView.setWebViewClient(new PolicyWebViewClient(this, this));
		// The page is shipped with the app, so it shows offline too; offline, no network load is tried.
		if (!ConnectivityChecker.getInstance(this).isOnline(this))
			webView.getSettings().setBlockNetworkLoads(true);
		webView.loadUrl(policyUrl);
	}
}
