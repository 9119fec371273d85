// Stand-in for a "duo" navigation-drawer library's toggle: listens to the drawer and describes its
// state with the open/close strings; syncState() syncs that description with the drawer.
package nl.psdcompany.duonavigationdrawer.widgets;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout;

public class DuoDrawerToggle implements DrawerLayout.DrawerListener {
    private final Activity activity;
    private final DuoDrawerLayout drawerLayout;
    private final int openRes;
    private final int closeRes;

    public DuoDrawerToggle(Activity activity, DuoDrawerLayout drawerLayout, int openRes, int closeRes) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.openRes = openRes;
        this.closeRes = closeRes;
    }

    /** Syncs the state description with the drawer. */
    public void syncState() {
        drawerLayout.setContentDescription(activity.getString(drawerLayout.isDrawerOpen() ? openRes : closeRes));
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        syncState();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        syncState();
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
