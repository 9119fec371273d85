/* Stand-in for Facebook Audience Network (4.x API, not rebuilt here): called members only; see standin.ads.AdStandIn. */
package com.facebook.ads;

public interface Ad {
}
