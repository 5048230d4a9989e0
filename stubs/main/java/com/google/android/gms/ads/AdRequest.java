package com.google.android.gms.ads;

/**
 * Stand-in for an ad request: with no ad service behind it, it carries nothing.
 */
public class AdRequest {

    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public static class Builder {

        /**
         * Device ID ignored here, unlike the real builder.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
