/* Stand-in for the Mobvista SDK (not rebuilt here): called members only; see standin.ads.AdStandIn. */
package com.mobvista.msdk.out;

public class Frame {
}
