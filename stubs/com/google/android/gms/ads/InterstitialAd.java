// Stand-in for an ad service's full-screen ad (the ad service is not rebuilt here): it loads no ad, so isLoaded() answers false.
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
	public boolean isLoaded() {
		return false;
	}

	/** Shows the ad; there is none. */
	public void show() {
	}

	public void setAdListener(AdListener listener) {
	}
}
