/*
 * Chart marker that shows the highlighted entry's value followed by the degree string, and places
 * itself centered above the highlighted point. The text is updated on each refresh before the base
 * class handles the refresh.
 */
package com.solrivo.cpucooler.phonecooler.feature.processchart.views;

import android.content.Context;
import android.widget.TextView;

import com.solrivo.cpucooler.phonecooler.R;
import com.solrivo.cpucooler.phonecooler.views.linechart.components.MarkerView;
import com.solrivo.cpucooler.phonecooler.views.linechart.highlight.Highlight;
import com.solrivo.cpucooler.phonecooler.views.linechart.data.Entry;
import com.solrivo.cpucooler.phonecooler.views.linechart.utils.MarkerOffset;
import com.solrivo.cpucooler.phonecooler.views.linechart.utils.ValueFormatter;

public class TemperatureMarkerView extends MarkerView {

    private TextView tvContent;

    public TemperatureMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        // The layout passed to the constructor must contain a TextView with id tv_content;
        // otherwise this field is null and refreshContent fails.
        tvContent = (TextView) findViewById(R.id.tv_content);
    }

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Passes 0 and true to formatNumber and appends the all_degree string directly, with no
        // space between the two.
        tvContent.setText(String.format("%s%s", ValueFormatter.formatNumber(e.getValue(), 0, true), getContext().getString(R.string.all_degree)));
        super.refreshContent(e, highlight);
    }

    @Override
    public MarkerOffset getOffset() {
        // Shifts the marker left by half its width and up by its full height. For example, a width
        // of 121 and a height of 60 give (-60, -60), because the integer division drops the
        // remainder.
        return new MarkerOffset(-(getWidth() / 2), -getHeight());
    }
}
