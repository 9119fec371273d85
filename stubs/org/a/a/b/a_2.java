// Stand-in for a small helper library's blink animation (obfuscated name): points at
// org.animation.view.utils.AnimationUtils.blink. Callers stop it with clearAnimation().
package org.a.a.b;

import android.view.View;

public class a_2 {
    public static void a(View view) {
        org.animation.view.utils.AnimationUtils.blink(view);
    }
}
