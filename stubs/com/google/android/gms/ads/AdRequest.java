/* Stand-in for Google Mobile Ads (play-services-ads, not served on Maven Central): called members only; see standin.ads.AdStandIn. */
package com.google.android.gms.ads;

/** The stand-in's ads are the same for every request, so a request carries nothing. */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
