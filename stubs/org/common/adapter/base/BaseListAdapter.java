// Stand-in for a small helper library's list-backed adapter: the same class as
// org.common.android.utils.BaseListAdapter, under another name.
package org.common.adapter.base;

import android.content.Context;

public abstract class BaseListAdapter<T> extends org.common.android.utils.BaseListAdapter<T> {
    public BaseListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }
}
