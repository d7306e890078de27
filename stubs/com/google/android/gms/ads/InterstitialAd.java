// Stand-in for the Google Mobile Ads SDK's interstitial, which no registry here serves: it logs
// what the activity asks of it. No ad network is reached, so no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        Log.i(AdView.TAG, "interstitial " + adUnitId + ": ad requested");
    }

    /**
     * Always false here, whereas the SDK returns true once an ad loads.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
