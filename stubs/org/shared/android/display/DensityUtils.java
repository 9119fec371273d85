// Stand-in for a small helper library's display-density conversion (dp to pixels).
package org.shared.android.display;

import android.content.Context;

public class DensityUtils {
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
