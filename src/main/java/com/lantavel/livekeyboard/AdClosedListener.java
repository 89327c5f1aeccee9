package com.lantavel.livekeyboard;

import com.google.android.gms.ads.AdListener;

/**
 * Notifies the ad manager's listener when the ad is closed.
 */
class AdClosedListener extends AdListener {

    final AdManager host;

    AdClosedListener(AdManager host) {
        this.host = host;
    }

    /**
     * Calls the superclass first, then tells the ad manager's listener that the ad has finished.
     */
    @Override
    public void onAdClosed() {
        super.onAdClosed();
        host.adListener.onFinished();
    }
}
