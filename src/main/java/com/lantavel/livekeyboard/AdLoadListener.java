package com.lantavel.livekeyboard;

import com.google.android.gms.ads.AdListener;

/**
 * Notifies the ad manager's listener when the ad callback fires.
 */
class AdLoadListener extends AdListener {

    final AdManager host;

    AdLoadListener(AdManager host) {
        this.host = host;
    }

    /**
     * Calls the superclass first, then tells the ad manager's listener that the ad has finished.
     */
    @Override
    public void c() {
        super.c();
        host.adListener.onFinished();
    }
}
