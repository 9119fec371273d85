/* Stand-in for the CloudTech (YeahMobi) ads SDK (not rebuilt here): called members only; see standin.ads.AdStandIn. */
package com.cloudtech.ads.core;

public enum CTImageRatioType {
    RATIO_19_TO_10
}
