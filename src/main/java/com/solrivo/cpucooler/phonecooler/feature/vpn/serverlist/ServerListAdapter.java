/*
 * List adapter that renders each server row with a display name, a flag and a mark on the selected
 * country, and reports taps through OnServerSelectedListener. The activity sets the listener and
 * the selected country before it adds items.
 */
package com.solrivo.cpucooler.phonecooler.feature.vpn.serverlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrivo.cpucooler.phonecooler.R;
import com.solrivo.cpucooler.phonecooler.feature.vpn.util.CountryFlagHelper;

import java.util.Locale;

import org.common.android.utils.BaseListAdapter;

class ServerListAdapter extends BaseListAdapter<WeightedServerItem> {
    private OnServerSelectedListener listener;
    private String selectedCountry;

    ServerListAdapter(Context context) {
        super(context, R.layout.item_server_list_country);
    }

    ServerListAdapter setOnServerSelectedListener(OnServerSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    void setSelectedCountry(String selectedCountry) {
        this.selectedCountry = selectedCountry;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final WeightedServerItem item = getItem(position);
        if (item != null) {
            if (convertView == null)
                convertView = LayoutInflater.from(getAdapterContext()).inflate(getLayoutId(), null);
            final TextView country = (TextView) convertView.findViewById(R.id.country_item_name);
            final String name = item.getCountry();
            final String randomServerLabel = getAdapterContext().getString(R.string.server_list_random_server);
            if (randomServerLabel.equals(name))
                country.setText(randomServerLabel);
            else
                country.setText(new Locale("", name).getDisplayCountry());
            ImageView imFlag = (ImageView) convertView.findViewById(R.id.iv_flag);
            imFlag.setImageResource(CountryFlagHelper.getFlagResource(name));
            ImageView ivState = (ImageView) convertView.findViewById(R.id.iv_state);
            ivState.setVisibility(name.equalsIgnoreCase(selectedCountry) ? View.VISIBLE : View.INVISIBLE);
            // A new listener is set on each bind, capturing this row's name and position; the null
            // check happens at tap time.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onServerSelected(name, position);
                }
            });
        }
        return convertView;
    }

    interface OnServerSelectedListener {
        /**
         * In the activity's list, position 0 is the random-server entry.
         */
        void onServerSelected(String country, int position);
    }

}
