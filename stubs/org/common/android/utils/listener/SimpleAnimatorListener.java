// Stand-in for a small helper library's empty Animator.AnimatorListener: the platform's
// AnimatorListenerAdapter under another name.
package org.common.android.utils.listener;

public abstract class SimpleAnimatorListener extends android.animation.AnimatorListenerAdapter {
}
