/*
 * Callback notified when the user clicks a shown guide.
 */
package com.renrelix.fsdk.ad.guide;

public interface GuideCallback {
    void onGuideClick();
}
