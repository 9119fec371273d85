// Stand-in for a "duo" navigation-drawer library: a layout whose menu child (a DuoMenuView) lies under
// the content; opening slides and shrinks the content aside to show the menu, closing brings it back.
package nl.psdcompany.duonavigationdrawer.views;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DuoDrawerLayout extends FrameLayout {
    private static final float CONTENT_SCALE = 0.7f;
    private boolean open;
    private DrawerLayout.DrawerListener listener;

    public DuoDrawerLayout(Context context) {
        this(context, null);
    }

    public DuoDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The menu child; one is made when the layout declares none. */
    public View getMenuView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof DuoMenuView) return getChildAt(i);
        }
        DuoMenuView menu = new DuoMenuView(getContext());
        addView(menu, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return menu;
    }

    private View getContentView() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (!(getChildAt(i) instanceof DuoMenuView)) return getChildAt(i);
        }
        return null;
    }

    public void setDrawerListener(DrawerLayout.DrawerListener listener) {
        this.listener = listener;
    }

    /** Whether the menu is open. */
    public boolean isDrawerOpen() {
        return open;
    }

    /** Opens the menu. */
    public void openDrawer() {
        move(true);
    }

    /** Closes the menu. */
    public void closeDrawer() {
        move(false);
    }

    private void move(boolean toOpen) {
        if (open == toOpen) return;
        open = toOpen;
        View menu = getMenuView();
        View content = getContentView();
        if (toOpen) menu.setVisibility(VISIBLE);
        if (content != null) {
            content.animate().translationX(toOpen ? getWidth() * CONTENT_SCALE : 0)
                    .scaleX(toOpen ? CONTENT_SCALE : 1f).scaleY(toOpen ? CONTENT_SCALE : 1f).setDuration(250L);
        }
        if (listener != null) {
            listener.onDrawerSlide(menu, toOpen ? 1f : 0f);
            if (toOpen) listener.onDrawerOpened(menu);
            else listener.onDrawerClosed(menu);
        }
    }
}
