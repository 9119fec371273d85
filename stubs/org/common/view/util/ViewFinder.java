/* Stand-in for the small view-lookup helper the app used (no registry serves it): written from its caller. */
package org.common.view.util;

import android.view.View;

public final class ViewFinder {
    private ViewFinder() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View parent, int id) {
        return (T) parent.findViewById(id);
    }
}
