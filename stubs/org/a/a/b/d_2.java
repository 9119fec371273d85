// Stand-in for a small helper library's list-backed adapter (obfuscated name): points at
// org.common.android.utils.BaseListAdapter (b = getAdapterContext, c = getLayoutId,
// a() = clearItems, a(List) = addItems).
package org.a.a.b;

import android.content.Context;

import java.util.List;

public abstract class d_2<T> extends org.common.android.utils.BaseListAdapter<T> {
    public d_2(Context context, int layoutId) {
        super(context, layoutId);
    }

    public Context b() {
        return getAdapterContext();
    }

    public int c() {
        return getLayoutId();
    }

    public void a() {
        clearItems();
    }

    public void a(List<T> items) {
        addItems(items);
    }
}
