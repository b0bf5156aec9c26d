/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which cannot be had here: no ad
 * network is reached, so every ad load fails.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    /** Tells the listener set by then, later on the main thread, that the load failed. */
    static void reportFailure(final Supplier<AdListener> ad) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = ad.get();
                if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
    }
}
