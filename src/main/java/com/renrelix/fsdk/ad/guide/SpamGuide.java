/*
 * Fills a guide card for a spam number: red background, spam icon and title, fixed spam texts, and
 * the raw number as card content.
 */
package com.renrelix.fsdk.ad.guide;

import com.renrelix.fsdk.R;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;

public final class SpamGuide extends CardGuideView {
    public SpamGuide(GuideCallback callback, PhoneNumberInfo info, boolean incoming) {
        super(callback, info, incoming);
    }

    @Override
    public final void bindContent() {
        holder.contentView.setText(R.string.guide_spam_content);
        holder.titleView.setText(R.string.guide_spam_title);
        holder.cardBackground.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.du_caller_redfloatview_bg));
        holder.headIcon.setImageResource(R.drawable.dc_icon_spam);
        holder.cardTitle.setText(R.string.du_caller_call_spam);
        // Unlike the other guides, no view is hidden here.
        holder.cardContent.setText(info.number);
    }
}
