// Stand-in for Google Play services ads (com.google.android.gms.ads), not served by any registry:
// an ad request; every load of it answers "no fill" (ERROR_CODE_NO_FILL).
package com.google.android.gms.ads;

public final class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        /**
         * No ad is ever served, test device or not.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
