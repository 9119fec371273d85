/*
 * Full-size caller card. initViews inflates the full layout and finds the icon, tag,
 * number-and-carrier line, location, action button and ad container; bindData then fills them from
 * info, style and duration. The inflated root is both the view handed to the base class and the
 * surface that takes the background. The only close path here is closeAction after adding a
 * contact; there is no outside-touch or more-icon handling.
 */
package com.renrelix.fsdk.ad.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrelix.fsdk.R;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.callmonitor.util.CallTypeUtils;
import com.renrelix.fsdk.callmonitor.util.CallWindowUtils;
import com.renrelix.fsdk.callmonitor.util.PermissionUtils;
import com.renrelix.fsdk.callmonitor.util.TimeTextFormatter;

public class FullCallCardView extends FloatCard {
    private ImageView iconView;
    private TextView tagView;
    private TextView serverNumberView;
    private TextView locationView;
    private Button actionButton;
    /**
     * Root of the inflated layout; it stays null until initViews runs, and until then
     * setCardBackground does nothing.
     */
    private View contentView;
    private LinearLayout adContainer;

    public FullCallCardView(PhoneNumberInfo info, int type, int style, boolean outgoing, long startTime, long duration, boolean showTimer) {
        super(info, type, style, outgoing, startTime, duration, showTimer);
    }

    @Override
    protected final void setCardBackground(int resId) {
        // Any resource id is applied, including 0, which clears the background.
        if (this.contentView != null) {
            this.contentView.setBackgroundResource(resId);
        }
    }

    @Override
    protected final View getView() {
        return this.contentView;
    }

    @Override
    protected final LinearLayout getAdContainer() {
        return this.adContainer;
    }

    @Override
    protected final void bindData() {
        // Returns without changes when there is no context or info; the view fields come from
        // initViews and are used unchecked.
        if (this.contextRef != null && this.info != null) {
            StringBuilder sb = new StringBuilder();
            // Only a positive duration is formatted; the text later gets two spaces and the tips
            // string appended in most branches.
            if (this.duration > 0) {
                sb.append(TimeTextFormatter.format(this.duration));
            }
            // Styles 9 and 15 try the tag text, then the type's tag resource, then the number.
            // Other styles try the type's tag resource before the tag text.
            if (this.style == 9 || this.style == 15) {
                int iconRes = CallTypeUtils.getIconRes(this.info.type);
                this.iconView.setImageResource(iconRes);
                if (!TextUtils.isEmpty(this.info.tag)) {
                    this.tagView.setVisibility(View.VISIBLE);
                    this.tagView.setText(this.info.tag);
                    sb.append("  ");
                    sb.append(this.contextRef.get().getString(R.string.du_caller_call_tips));
                } else if (this.info.type > 0) {
                    int tagId = CallTypeUtils.getTagRes(this.info.type);
                    if (tagId > 0) {
                        this.tagView.setVisibility(View.VISIBLE);
                        this.tagView.setText(tagId);
                    } else {
                        this.tagView.setText(this.info.number);
                    }
                    sb.append("  ");
                    sb.append(this.contextRef.get().getString(R.string.du_caller_call_tips));
                } else {
                    // Unknown caller: the number becomes the tag line with the generic icon, and
                    // no tips text is added, so the tips string holds only the duration or is
                    // empty.
                    this.tagView.setText(this.info.number);
                    this.iconView.setImageResource(R.drawable.dc_icon_unknow);
                }
            } else {
                sb.append("  ");
                sb.append(this.contextRef.get().getString(R.string.du_caller_call_tips));
                int iconRes = CallTypeUtils.getIconRes(this.info.type);
                this.iconView.setImageResource(iconRes);
                int tagId = CallTypeUtils.getTagRes(this.info.type);
                if (tagId > 0) {
                    this.tagView.setText(tagId);
                } else if (!TextUtils.isEmpty(this.info.tag)) {
                    this.tagView.setText(this.info.tag);
                } else {
                    this.tagView.setText(this.info.number);
                }
            }
            // The add-contact button is shown only with the contacts permission; a tap adds the
            // contact, then closes through closeAction if set.
            if (PermissionUtils.hasPermission("android.permission.READ_CONTACTS")) {
                this.actionButton.setText(R.string.du_caller_add_contact);
                this.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        CallTypeUtils.addContact(info);
                        if (closeAction != null) {
                            closeAction.perform();
                        }
                    }
                });
            } else {
                this.actionButton.setVisibility(View.GONE);
            }
            // The tips text goes to the base class together with the content view instead of being
            // set on a field here.
            showCallTips(this.contentView, sb.toString());
            // Number and carrier share one line separated by two spaces; for example, number 123
            // with a null carrier gives "123  ".
            StringBuilder serverText = new StringBuilder(this.info.number);
            serverText.append("  ").append(this.info.carrier == null ? "" : this.info.carrier);
            this.serverNumberView.setText(serverText.toString());
            this.locationView.setText(this.info.location);
        }
    }

    @Override
    protected final void initViews() {
        if (this.contextRef != null) {
            this.contentView = View.inflate(this.contextRef.get(), R.layout.renrelix_callinfo_full_layout, null);
            this.iconView = (ImageView) this.contentView.findViewById(R.id.renrelix_icon);
            this.tagView = (TextView) this.contentView.findViewById(R.id.renrelix_tag);
            this.serverNumberView = (TextView) this.contentView.findViewById(R.id.renrelix_numb_server);
            this.locationView = (TextView) this.contentView.findViewById(R.id.renrelix_loc);
            this.actionButton = (Button) this.contentView.findViewById(R.id.renrelix_btn);
            this.adContainer = (LinearLayout) this.contentView.findViewById(R.id.renrelix_ad_container);
            // The call state icon is picked once from outgoing and showTimer.
            CallWindowUtils.setCallStateIcon((ImageView) this.contentView.findViewById(R.id.call_state_iv), this.outgoing, this.showTimer);
        }
    }
}
