/*
 * Feeds a list of menu titles to a list view as DuoOptionView rows, pairing the title at each
 * position with the icon at the same index of a fixed drawable table. The caller supplies the
 * titles and a context, and getView creates a row only when none is recycled, then binds the title
 * and icon to it and records the row.
 */
package com.solrivo.cpucooler.phonecooler.feature.menu;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solrivo.cpucooler.phonecooler.R;

import java.util.ArrayList;

import nl.psdcompany.duonavigationdrawer.views.DuoOptionView;

public class MenuAdapter extends BaseAdapter {

    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<DuoOptionView> itemViews = new ArrayList<>();
    /**
     * Icons are matched to titles by position alone, so the titles list must keep this same order
     * and hold at most eight entries.
     */
    private int[] iconIds = new int[]{
            R.drawable.menu_ic_vpn,
            R.drawable.menu_ic_mobile,
            R.drawable.menu_ic_wifibooster,
            R.drawable.menu_ic_coolhistory,
            R.drawable.menu_ic_settings,
            R.drawable.menu_ic_rate,
            R.drawable.menu_ic_coolerhelp,
            R.drawable.menu_ic_about,
    };
    private Context context;

    public MenuAdapter(ArrayList<String> titles, Context context) {
        this.context = context;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final String title = titles.get(position);

        // A recycled row is rebound in place, and a new row is built only when none is passed in.
        if (convertView == null)
            convertView = new DuoOptionView(parent.getContext());
        ((DuoOptionView) convertView).bind(title, ContextCompat.getDrawable(this.context, iconIds[position]), null);
        itemViews.add((DuoOptionView) convertView);
        return convertView;
    }

}
