/*
 * Fills a guide card for an unknown number: blue background, no title, the number as card title
 * and an optional description below it.
 */
package com.renrelix.fsdk.ad.guide;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.renrelix.fsdk.R;
import com.renrelix.fsdk.callmonitor.util.DisplayUtils;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;

public final class StrangeGuide extends CardGuideView {
    public StrangeGuide(GuideCallback callback, PhoneNumberInfo info, boolean incoming) {
        super(callback, info, incoming);
    }

    @Override
    public final void bindContent() {
        holder.cardBackground.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.du_caller_bluefloatview_bg));
        // With the title gone, the content gets 25 dp side and 55 dp top and bottom margins, more
        // vertical room than the identified guide's 43 dp.
        holder.titleView.setVisibility(View.GONE);
        ((LinearLayout.LayoutParams) holder.contentView.getLayoutParams())
                .setMargins(DisplayUtils.dpToPx(25.0F), DisplayUtils.dpToPx(55.0F), DisplayUtils.dpToPx(25.0F),
                        DisplayUtils.dpToPx(55.0F));
        ((FrameLayout.LayoutParams) holder.cardBackground.getLayoutParams()).setMargins(0, 0, 0, 0);
        holder.headIcon.setImageResource(R.drawable.dc_icon_idenfied);
        // An empty or null description hides the card content line.
        if (!TextUtils.isEmpty(info.description)) {
            holder.cardContent.setText(info.description);
        } else {
            holder.cardContent.setVisibility(View.GONE);
        }
        holder.cardTitle.setText(info.number);
        holder.contentView.setText(R.string.guide_strange_content);
        // The spam warning icon is hidden and the button gets this guide's own text.
        holder.spamWarnIcon.setVisibility(View.GONE);
        holder.startCallButton.setText(R.string.guide_strange_btn_text);
    }
}
