// Stand-in for a small helper library's empty Animator.AnimatorListener (obfuscated name): it is the
// platform's AnimatorListenerAdapter under another name.
package org.a.a.b.b;

public abstract class b_2 extends android.animation.AnimatorListenerAdapter {
}
