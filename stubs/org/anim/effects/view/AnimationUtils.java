// Stand-in for a small view-animation helper library (shake): the same helper as
// org.animation.view.utils.AnimationUtils, under another name.
package org.anim.effects.view;

public class AnimationUtils extends org.animation.view.utils.AnimationUtils {
}
