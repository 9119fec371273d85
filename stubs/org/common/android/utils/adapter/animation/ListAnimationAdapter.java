// Stand-in for a small helper library's animating adapter wrapper: passes everything to the wrapped
// adapter and fades/slides in each row the first time it is shown.
package org.common.android.utils.adapter.animation;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class ListAnimationAdapter extends BaseAdapter {
    private final BaseAdapter adapter;
    private ListView listView;
    private int lastAnimated = -1;

    public ListAnimationAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = adapter.getView(position, convertView, parent);
        if (position > lastAnimated) {
            lastAnimated = position;
            int width = listView != null ? listView.getWidth() : parent.getWidth();
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(new AlphaAnimation(0f, 1f));
            set.addAnimation(new TranslateAnimation(width, 0, 0, 0));
            set.setDuration(300L);
            row.startAnimation(set);
        }
        return row;
    }
}
