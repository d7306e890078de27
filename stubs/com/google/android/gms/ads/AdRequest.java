// Stand-in for the Google Mobile Ads SDK's AdRequest, which no registry here serves: only the
// members that FartActivity calls. No ad network is reached.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    private AdRequest() {
    }

    public static final class Builder {
        /**
         * Drops the ID, unlike the SDK builder, which records it.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
