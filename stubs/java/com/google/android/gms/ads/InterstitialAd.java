/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which cannot be had here: no ad
 * network is reached, so every ad load fails.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** An interstitial that never loads, so show() has nothing to show. */
public final class InterstitialAd {
    AdListener listener;

    public InterstitialAd(Context context) {
    }

    /**
     * The unit id is ignored here, whereas the real InterstitialAd keeps it for its ad requests.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        AdListener.reportFailure(() -> listener);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
