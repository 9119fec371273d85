/*
 * Holds typed references to the views of a guide card layout, looked up once from a root view so
 * each guide subclass can fill them directly.
 */
package com.renrelix.fsdk.ad.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrelix.fsdk.R;

public final class GuideViews {

    public TextView contentView;
    public TextView titleView;
    public View cardBackground;
    public ImageView headIcon;
    public TextView cardTitle;
    public TextView cardContent;
    public TextView cardTime;
    public ImageView spamWarnIcon;
    public TextView missCallText;
    public TextView startCallButton;
    /**
     * Package-private back-reference to the guide that owns these views.
     */
    final CardGuideView guide;

    /**
     * Each field is found by id under root and is null when the layout lacks that id; a cast
     * throws ClassCastException if the id belongs to a different view type.
     */
    public GuideViews(CardGuideView guide, View root) {
        this.guide = guide;
        contentView = (TextView) root.findViewById(R.id.content_tv);
        titleView = (TextView) root.findViewById(R.id.title_tv);
        cardBackground = root.findViewById(R.id.card_rl_bg);
        headIcon = (ImageView) root.findViewById(R.id.head_iv);
        cardTitle = (TextView) root.findViewById(R.id.card_title);
        cardContent = (TextView) root.findViewById(R.id.card_content);
        cardTime = (TextView) root.findViewById(R.id.card_time);
        spamWarnIcon = (ImageView) root.findViewById(R.id.spam_warn_iv);
        missCallText = (TextView) root.findViewById(R.id.miss_call_tv);
        startCallButton = (TextView) root.findViewById(R.id.start_call_btn);
    }
}
