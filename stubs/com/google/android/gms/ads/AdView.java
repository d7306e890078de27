// Stand-in for the Google Mobile Ads SDK's banner, which no registry here serves: an empty view
// that the layout inflates and that logs what the activity asks of it. No ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    static final String TAG = "Ads";

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only logs here. The SDK's loadAd actually fetches a banner ad.
     */
    public void loadAd(AdRequest request) {
        Log.i(TAG, "banner: ad requested");
    }

    public void resume() {
        Log.i(TAG, "banner: resumed");
    }

    public void pause() {
        Log.i(TAG, "banner: paused");
    }

    public void destroy() {
        Log.i(TAG, "banner: destroyed");
    }
}
