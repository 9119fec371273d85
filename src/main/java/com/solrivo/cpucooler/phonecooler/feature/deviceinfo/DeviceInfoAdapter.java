/*
 * Renders each InfoItem as one row of the item_device_info layout, with the title in the label
 * view and the value in the second text view. Rows that scroll away come back as convertView and
 * are reused, so only new rows are inflated.
 */
package com.solrivo.cpucooler.phonecooler.feature.deviceinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrivo.cpucooler.phonecooler.R;

import org.common.android.utils.BaseListAdapter;
import org.common.android.utils.ViewHolderUtils;

public class DeviceInfoAdapter extends BaseListAdapter<DeviceInfoActivity.InfoItem> {

    public DeviceInfoAdapter(Context context) {
        super(context, R.layout.item_device_info);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent and not attached; the list adds the returned view itself.
            convertView = LayoutInflater.from(getAdapterContext()).inflate(getLayoutId(), null, false);
        }
        TextView tvLabel = ViewHolderUtils.get(convertView, R.id.tv_scene_label);
        TextView tvValue = ViewHolderUtils.get(convertView, R.id.tv_time_show);
        // Both texts are set on every call, so a recycled row never keeps old content.
        DeviceInfoActivity.InfoItem item = getItem(position);
        tvLabel.setText(item.title);
        tvValue.setText(item.value);
        return convertView;
    }
}
