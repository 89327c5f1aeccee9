// Stand-in for an ad service's banner sizes (the ad service is not rebuilt here).
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
	public static final AdSize SMART_BANNER = new AdSize();
}
