/*
 * Creates Google Mobile Ads banners and an interstitial, and shows them. Banners are built, loaded
 * and added straight into a caller's RelativeLayout. The interstitial is built and loaded by
 * loadInterstitial, kept in interstitialAd, and shown later by showInterstitial once the SDK
 * reports that it has loaded. Every method catches and ignores any Exception from its work, so
 * callers get no error back.
 */
package com.lantavel.livekeyboard;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {
	/**
	 * The latest interstitial. It is null until createInterstitial runs, and each later call
	 * replaces it.
	 */
	InterstitialAd interstitialAd = null;
    Callback adListener = null;

    public void showBanner(Context ctx, RelativeLayout layout) {
    	try {
    		createSmartBanner(ctx, layout);
    	} catch(Exception e) {}
    }
    
    public void loadInterstitial(Context ctx, Callback listener) {
    	try {
    		createInterstitial(ctx, listener);
    	} catch(Exception e) {}
    }
    
    public boolean showInterstitial() {
    	// Returns true only when an interstitial exists and has loaded; false also on
    	// any exception.
    	boolean shown = false;
    	try {
	    	if(interstitialAd != null) {
	    		if(interstitialAd.isLoaded()) {
	        		interstitialAd.show();
	    			// After showing, a new AdClosedListener is attached to the same ad object.
	    			interstitialAd.setAdListener(new AdClosedListener(this));
	    			shown = true;
	    		}
	    	}
    	} catch(Exception e) {}
    	return shown;
    }
	
	public void createBanner(Context ctx, RelativeLayout layout) {
		try {
			final AdView bannerAdView = new AdView(ctx);
			AdRequest adRequest = new AdRequest.Builder().build();
			bannerAdView.setAdSize(AdSize.BANNER);
			bannerAdView.setAdUnitId(ctx.getString(R.string.banner));
			bannerAdView.loadAd(adRequest);
			layout.addView(bannerAdView);
		} catch(Exception e) {}
	}
	
	public void createInterstitial(Context ctx, Callback listner) {
		// Assigned before the try, so the listener is kept even if building the ad throws.
		adListener = listner;
		try {
			interstitialAd = new InterstitialAd(ctx);
			interstitialAd.setAdUnitId(ctx.getString(R.string.full));
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
		} catch(Exception e) {}
	}
	
	public void createSmartBanner(Context ctx, RelativeLayout layout) {
		try {
			final AdView smartBannerAdView = new AdView(ctx);
			AdRequest adRequest = new AdRequest.Builder().build();
			// SMART_BANNER lets the SDK size the ad to the screen width, unlike the fixed BANNER
			// size that createBanner uses; both read the unit id from R.string.banner.
			smartBannerAdView.setAdSize(AdSize.SMART_BANNER);
			smartBannerAdView.setAdUnitId(ctx.getString(R.string.banner));
			smartBannerAdView.loadAd(adRequest);
			layout.addView(smartBannerAdView);
		} catch(Exception e) {}
	}
}
