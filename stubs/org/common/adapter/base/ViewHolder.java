// Stand-in for a small helper library's row view-holder lookup: the same helper as
// org.common.android.utils.ViewHolderUtils (get), under another name.
package org.common.adapter.base;

public class ViewHolder extends org.common.android.utils.ViewHolderUtils {
}
