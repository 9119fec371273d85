/*
 * Fills a guide card for a caller the data already identifies, on a blue background with the title
 * hidden. The shown name comes from the call-type label when a type is set, otherwise from the
 * contact name or the raw number. That name is used both as the card title and inside the content
 * text.
 */
package com.renrelix.fsdk.ad.guide;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.renrelix.fsdk.R;
import com.renrelix.fsdk.callmonitor.util.CallTypeUtils;
import com.renrelix.fsdk.callmonitor.util.DisplayUtils;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.common.HighlightUtils;

public final class IdentifiedGuide extends CardGuideView {

    public IdentifiedGuide(GuideCallback callback, PhoneNumberInfo info, boolean incoming) {
        super(callback, info, incoming);
    }

    @Override
    public final void bindContent() {
        holder.cardBackground.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.du_caller_bluefloatview_bg));
        // The hidden title is offset by 25 dp side and 43 dp top and bottom margins on the
        // content, converted to pixels, while the background's own margins are cleared.
        holder.titleView.setVisibility(View.GONE);
        ((LinearLayout.LayoutParams) holder.contentView.getLayoutParams())
                .setMargins(DisplayUtils.dpToPx(25.0F), DisplayUtils.dpToPx(43.0F), DisplayUtils.dpToPx(25.0F),
                        DisplayUtils.dpToPx(43.0F));
        ((FrameLayout.LayoutParams) holder.cardBackground.getLayoutParams()).setMargins(0, 0, 0, 0);
        // Default icon, replaced below when a call type supplies its own.
        holder.headIcon.setImageResource(R.drawable.dc_icon_idenfied);
        String name;
        // A positive type picks a label and icon from the type utilities; zero or below falls back
        // to name, then number, so type 0, an empty name and number "123" give "123".
        if (info.type > 0 && info.type != 0) {
            name = context.getString(CallTypeUtils.getLabelRes(info.type));
            holder.headIcon.setImageResource(CallTypeUtils.getIconRes(info.type));
        } else {
            if (!TextUtils.isEmpty(info.name))
                name = info.name;
            else
                name = info.number;
        }
        // An empty or null description hides the card content line instead of leaving it blank.
        if (!TextUtils.isEmpty(info.description)) {
            holder.cardContent.setText(info.description);
        } else {
            holder.cardContent.setVisibility(View.GONE);
        }
        holder.cardTitle.setText(name);
        // Passes both content strings, the chosen name and a blue color to the highlighting
        // helper.
        HighlightUtils.setHighlightText(holder.contentView, context.getString(R.string.guide_identify_content),
                context.getString(R.string.guide_identify_content_right), name, "#1F9CF6");
        holder.spamWarnIcon.setVisibility(View.GONE);
        holder.startCallButton.setText(R.string.guide_identify_btn_text);
    }
}
