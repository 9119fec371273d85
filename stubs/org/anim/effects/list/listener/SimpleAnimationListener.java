// Stand-in for a small helper library's empty view-Animation listener (Animation.AnimationListener
// with empty bodies, so callers override only what they need).
package org.anim.effects.list.listener;

import android.view.animation.Animation;

public class SimpleAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
