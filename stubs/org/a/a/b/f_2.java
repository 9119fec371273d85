// Stand-in for a small helper library's view finder (obfuscated name): points at
// org.common.view.util.ViewFinder.find (findViewById under root).
package org.a.a.b;

import android.view.View;

import org.common.view.util.ViewFinder;

public class f_2 {
    public static View a(View root, int id) {
        return ViewFinder.find(root, id);
    }
}
