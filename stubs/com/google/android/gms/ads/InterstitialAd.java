// Stand-in for an ad service's full-screen ad (the ad service is not rebuilt here): it loads no ad, so a() answers false.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String id) {
	}

	public void loadAd(AdRequest request) {
	}

	/** Whether an ad is ready to show: never. */
	public boolean a() {
		return false;
	}

	/** Shows the ad; there is none. */
	public void b() {
	}

	public void a(AdListener listener) {
	}
}
