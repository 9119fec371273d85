/*
 * Shows a list of AppEntry items as rows of the item_process layout, each with the app icon, label
 * and memory text. It reuses a recycled row when one is passed in and fills the row's three child
 * views by id.
 */
package com.solrivo.cpucooler.phonecooler.feature.processchart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrivo.cpucooler.phonecooler.R;

import mobi.rennovik.taskmanager.AppEntry;
import mobi.rennovik.taskmanager.FormatUtils;

import org.common.adapter.base.BaseListAdapter;
import org.common.adapter.base.ViewHolder;

public class ProcessListAdapter extends BaseListAdapter<AppEntry> {
    private Context context;

    ProcessListAdapter(Context context) {
        super(context, R.layout.item_process);
        this.context = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A new row is inflated only when the list passes no recycled view, and it is inflated
            // with no parent.
            view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        }
        final AppEntry appEntry = getItem(position);
        ImageView ivApp = (ImageView) ViewHolder.get(view, R.id.iv_app);
        TextView tvAppName = (TextView) ViewHolder.get(view, R.id.tv_app_name);
        TextView tvRamUsage = (TextView) ViewHolder.get(view, R.id.tv_ram_usage);
        // Multiplies the entry's memory by 1024 before formatting; formatSize returns an array,
        // and only its first two elements are joined, with no separator.
        String memory[] = FormatUtils.formatSize(appEntry.getMemory() * 1024);
        String memoryStr = memory[0] + memory[1];
        ivApp.setImageBitmap(appEntry.getIcon());
        tvAppName.setText(appEntry.getLabel());
        tvRamUsage.setText(memoryStr);
        return view;
    }
}
