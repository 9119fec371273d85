// Stand-in for a small helper library's list entrance animation: the visible rows fade and slide
// in one after another, perItemDelayMs apart; the listener hears the last row's animation.
package org.anim.effects.list;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;

import org.anim.effects.list.listener.SimpleAnimationListener;

public class ListAnimator {
    public static void animateIn(Activity activity, ListView listView, long perItemDelayMs, SimpleAnimationListener listener) {
        int count = listView.getChildCount();
        for (int i = 0; i < count; i++) {
            View row = listView.getChildAt(i);
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(new AlphaAnimation(0f, 1f));
            set.addAnimation(new TranslateAnimation(row.getWidth(), 0, 0, 0));
            set.setDuration(300L);
            set.setStartOffset(i * perItemDelayMs);
            if (i == count - 1 && listener != null) set.setAnimationListener(listener);
            row.startAnimation(set);
        }
        if (count == 0 && listener != null) listener.onAnimationEnd(null);
    }
}
