/*
 * Expands the location text view as the animation runs, setting its height from startHeight toward
 * startHeight + targetHeight. With startHeight 0 and a 40 px line height it grows from 0 to 46 px.
 * The last height set stays after the animation ends.
 */
package com.renrelix.fsdk.callmonitor.component;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class HeightAnimation extends Animation {
    final FloatPhoneViewManager.FloatPhoneView view;

    HeightAnimation(FloatPhoneViewManager.FloatPhoneView phoneView) {
        this.view = phoneView;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        view.locationTv.setHeight((int) (view.startHeight + view.targetHeight * interpolatedTime));
    }
}
