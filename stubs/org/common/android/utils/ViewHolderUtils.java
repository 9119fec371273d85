// Stand-in for a small helper library's row view-holder lookup: finds a child view once and keeps
// it in the row's tag (a SparseArray by id).
package org.common.android.utils;

import android.util.SparseArray;
import android.view.View;

public class ViewHolderUtils {
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View row, int id) {
        SparseArray<View> holder = (SparseArray<View>) row.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            row.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = row.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
