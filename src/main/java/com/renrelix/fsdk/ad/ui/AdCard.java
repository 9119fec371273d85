package com.renrelix.fsdk.ad.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;

/**
 * The ad shown in a call card's ad container. No ad network serves it in this build, so it has no
 * view and the container stays empty.
 */
final class AdCard extends FloatCard {
    AdCard(PhoneNumberInfo info, int type, int style, boolean outgoing, long startTime, long duration, boolean showTimer) {
        super(info, type, style, outgoing, startTime, duration, showTimer);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void bindData() {
    }

    @Override
    protected View getView() {
        return null;
    }

    @Override
    protected LinearLayout getAdContainer() {
        return null;
    }

    @Override
    protected void setCardBackground(int resId) {
    }
}
