/* Stand-in for Google Mobile Ads (play-services-ads, not served on Maven Central): called members only; see standin.ads.AdStandIn. */
package com.google.android.gms.ads;

public final class VideoController {
    private final boolean video;

    public VideoController(boolean video) {
        this.video = video;
    }

    public boolean hasVideoContent() {
        return video;
    }
}
