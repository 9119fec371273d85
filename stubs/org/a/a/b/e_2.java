// Stand-in for a small helper library's dp-to-pixel conversion (obfuscated name): points at
// org.shared.android.display.DensityUtils.dpToPx.
package org.a.a.b;

import android.content.Context;

public class e_2 {
    public static int a(Context context, int dp) {
        return org.shared.android.display.DensityUtils.dpToPx(context, dp);
    }
}
