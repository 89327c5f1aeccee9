// Stand-in for an ad service's listener (the ad service is not rebuilt here): no ad ever loads, so nothing calls onAdClosed().
package com.google.android.gms.ads;

public class AdListener {
	public void onAdClosed() {
	}
}
