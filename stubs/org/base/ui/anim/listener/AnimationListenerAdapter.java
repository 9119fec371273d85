// Stand-in for a small helper library's empty view-Animation listener: the same thing as
// org.anim.effects.list.listener.SimpleAnimationListener, under another name.
package org.base.ui.anim.listener;

public class AnimationListenerAdapter extends org.anim.effects.list.listener.SimpleAnimationListener {
}
