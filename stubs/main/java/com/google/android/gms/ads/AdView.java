package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad banner: no ad service is reached, so no ad ever loads; each load request
 * ends, on the next turn of the main loop, in the listener hearing that it failed.
 */
public class AdView extends FrameLayout {

    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
            }
        });
    }

    public void resume() {
    }

    public void pause() {
    }

    /**
     * Only drops the listener; the real destroy releases the ad.
     */
    public void destroy() {
        adListener = null;
    }
}
