/* Stand-in for the Mobvista SDK (not rebuilt here): called members only; see standin.ads.AdStandIn. */
package com.mobvista.msdk.out;

import standin.ads.AdStandIn;

public class Campaign {
    private final String imageUrl;

    Campaign(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAppName() {
        return AdStandIn.TITLE;
    }

    public String getAppDesc() {
        return AdStandIn.BODY;
    }

    public String getAdCall() {
        return AdStandIn.CALL_TO_ACTION;
    }

    public String getIconUrl() {
        return imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
