/* Stand-in for the CloudTech (YeahMobi) ads SDK (not rebuilt here): called members only; see standin.ads.AdStandIn. */
package com.cloudtech.ads.core;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import standin.ads.AdStandIn;

public class CTAdvanceNative extends CTNative {
    CTAdvanceNative(Context context, CTAdEventListener listener, String errorsMsg) {
        super(context, listener, errorsMsg);
    }

    public String getTitle() {
        return AdStandIn.TITLE;
    }

    public String getDesc() {
        return AdStandIn.BODY;
    }

    public String getButtonStr() {
        return AdStandIn.CALL_TO_ACTION;
    }

    /** The test ad has no AdChoices icon. */
    public String getAdChoiceIconUrl() {
        return null;
    }

    public void setIconImage(ImageView view) {
        view.setImageDrawable(AdStandIn.image());
    }

    public void setLargeImage(ImageView view) {
        view.setImageDrawable(AdStandIn.image());
    }

    public void registeADClickArea(View view) {
        AdStandIn.onClick(view, new Runnable() {
            @Override
            public void run() {
                listener.onAdviewClicked(CTAdvanceNative.this);
            }
        });
    }
}
