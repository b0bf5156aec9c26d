/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which cannot be had here: no ad
 * network is reached, so every ad load fails.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A banner slot that stays empty. */
public final class AdView extends FrameLayout {
    AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        AdListener.reportFailure(() -> listener);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }
}
