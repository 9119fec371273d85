// Stand-in for a small helper library's animator factory: createRotation is
// org.animation.view.utils.AnimationUtils.rotate under another name (endless, linear; not started).
package org.common.android.utils;

import android.animation.Animator;
import android.view.View;

public class AnimatorUtils {
    public static Animator createRotation(View view, float from, float to, long durationMs) {
        return org.animation.view.utils.AnimationUtils.rotate(view, from, to, durationMs);
    }
}
