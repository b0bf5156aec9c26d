/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which cannot be had here: no ad
 * network is reached, so every ad load fails.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    /** Reported to listeners: no ad network answered. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
