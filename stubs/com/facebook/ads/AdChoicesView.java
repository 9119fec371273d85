/* Stand-in for Facebook Audience Network (4.x API, not rebuilt here): called members only; see standin.ads.AdStandIn. */
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdChoicesView extends TextView {
    public AdChoicesView(Context context, NativeAd ad, boolean expandable) {
        super(context);
        setText("AdChoices");
        setTextSize(10);
    }
}
