/*
 * Contract for a guide that can be checked for visibility, eligibility and readiness, then shown.
 */
package com.renrelix.fsdk.ad.guide;

import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;

public interface GuideActions {
    boolean isShowing();

    boolean canShow(PhoneNumberInfo info, boolean incoming);

    boolean show(PhoneNumberInfo info, boolean incoming);

    boolean isReady(PhoneNumberInfo info, boolean incoming);
}
