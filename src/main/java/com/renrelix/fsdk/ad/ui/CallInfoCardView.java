/*
 * Compact floating card that shows caller details (title, icon, number, location, carrier and call
 * duration) beside an ad container. initViews inflates the layout and finds each child view, so it
 * has to run before bindData, which fills them from info, style and duration. The add-contact
 * button, the more icon and touches outside the content panel call the closeAction and moreAction
 * held by FloatCard; without a moreAction, the factory singleton is asked to show its float view.
 * getView, getAdContainer and setCardBackground give the base class the inflated views.
 */
package com.renrelix.fsdk.ad.ui;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrelix.fsdk.R;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.callmonitor.util.CallMonitorPrefs;
import com.renrelix.fsdk.callmonitor.util.CallTypeUtils;
import com.renrelix.fsdk.callmonitor.util.CallWindowUtils;
import com.renrelix.fsdk.callmonitor.util.DisplayUtils;
import com.renrelix.fsdk.callmonitor.util.PermissionUtils;
import com.renrelix.fsdk.callmonitor.util.TimeTextFormatter;

public final class CallInfoCardView extends FloatCard {
    /**
     * Reused by the touch listener to hold the content panel's on-screen bounds, so no Rect is
     * allocated per event.
     */
    Rect visibleRect = new Rect();
    private TextView infoTextView;
    private TextView numberView;
    private TextView locationView;
    private TextView serverView;
    private TextView timeView;
    private Button actionButton;
    private TextView titleView;
    private ImageView moreIcon;
    private ImageView headIcon;
    private RelativeLayout infoLayout;
    private View rootView;
    private LinearLayout adContainer;
    /**
     * Content panel inside the root; its screen bounds decide whether a touch is outside the card,
     * and it receives the background from setCardBackground.
     */
    View contentView;

    public CallInfoCardView(PhoneNumberInfo info, int type, int style, boolean outgoing, long startTime, long duration, boolean showTimer) {
        super(info, type, style, outgoing, startTime, duration, showTimer);
    }

    @Override
    protected final void setCardBackground(int resId) {
        // Zero or negative resource ids are ignored, as is any call made before initViews has set
        // contentView.
        if (this.contentView != null && resId > 0) {
            this.contentView.setBackgroundResource(resId);
        }
    }

    @Override
    protected final void release(int reason) {
    }

    @Override
    protected final View getView() {
        return this.rootView;
    }

    @Override
    protected final LinearLayout getAdContainer() {
        return this.adContainer;
    }

    @Override
    protected final void bindData() {
        // Returns without changes when there is no context or info; the view fields are used
        // unchecked, so initViews must have run first.
        if (this.contextRef != null && this.info != null) {
            StringBuilder sb = new StringBuilder();
            // The duration is formatted only when it is positive; with zero the info text starts
            // directly with the two-space separator.
            if (this.duration > 0) {
                sb.append(TimeTextFormatter.format(this.duration));
            }
            // Styles 9 and 15 prefer the tag text, then the type's tag resource, then the number.
            // Other styles try the type's tag resource before the tag text. Both fall back to the
            // number.
            if (this.style == 9 || this.style == 15) {
                int iconRes = CallTypeUtils.getIconRes(this.info.type);
                this.headIcon.setImageResource(iconRes);
                if (!TextUtils.isEmpty(this.info.tag)) {
                    this.titleView.setVisibility(View.VISIBLE);
                    this.titleView.setText(this.info.tag);
                    sb.append("  ");
                    sb.append(this.contextRef.get().getString(R.string.du_caller_call_tips));
                } else if (this.info.type > 0) {
                    int tagId = CallTypeUtils.getTagRes(this.info.type);
                    if (tagId > 0) {
                        this.titleView.setVisibility(View.VISIBLE);
                        this.titleView.setText(tagId);
                    } else {
                        // A positive type with no tag resource shows the number as the title but
                        // still gets the tips text.
                        this.titleView.setText(this.info.number);
                    }
                    sb.append("  ");
                    sb.append(this.contextRef.get().getString(R.string.du_caller_call_tips));
                } else {
                    // Unknown caller (no tag, type 0 or below): generic icon, info block pushed
                    // 16dp down, and the info line hidden, so any duration text built so far is
                    // not visible.
                    this.titleView.setText(this.info.number);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.infoLayout.getLayoutParams();
                    layoutParams.setMargins(0, DisplayUtils.dpToPx(16.0f), 0, 0);
                    this.headIcon.setImageResource(R.drawable.dc_icon_unknow);
                    this.infoTextView.setVisibility(View.GONE);
                }
            } else {
                sb.append("  ");
                sb.append(this.contextRef.get().getString(R.string.du_caller_call_tips));
                int iconRes = CallTypeUtils.getIconRes(this.info.type);
                this.headIcon.setImageResource(iconRes);
                int tagId = CallTypeUtils.getTagRes(this.info.type);
                if (tagId > 0) {
                    this.titleView.setText(tagId);
                } else if (!TextUtils.isEmpty(this.info.tag)) {
                    this.titleView.setText(this.info.tag);
                } else {
                    this.titleView.setText(this.info.number);
                }
            }
            // The add-contact button shows only with the contacts permission. A tap adds the
            // contact, then closes the card through closeAction when one is set.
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
            // Set after all branches so it carries the duration and, except for the unknown-caller
            // case, the tips string.
            this.infoTextView.setText(sb.toString());
            // An empty or null carrier hides the carrier view rather than leaving a blank line.
            if (!TextUtils.isEmpty(this.info.carrier)) {
                this.serverView.setText(this.info.carrier);
            } else {
                this.serverView.setVisibility(View.GONE);
            }
            this.numberView.setText(this.info.number);
            this.locationView.setText(this.info.location);
            this.moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Runs the supplied more action; with none, falls back to asking the factory
                    // singleton to show its float view.
                    if (moreAction != null) {
                        moreAction.perform();
                    } else {
                        ADFullCardFloatViewFactory.getInstance().showFloatView();
                    }
                }
            });
        }
    }

    @Override
    protected final void initViews() {
        if (this.contextRef != null) {
            // Inflated with no parent, so the layout stays unattached until the base class places
            // it through getView.
            this.rootView = View.inflate(this.contextRef.get(), R.layout.renrelix_call_info_layout, null);
            this.adContainer = (LinearLayout) this.rootView.findViewById(R.id.renrelix_ad_container);
            this.titleView = (TextView) this.rootView.findViewById(R.id.du_caller_call_title);
            this.infoTextView = (TextView) this.rootView.findViewById(R.id.du_caller_call_info);
            this.numberView = (TextView) this.rootView.findViewById(R.id.du_caller_call_info_number);
            this.timeView = (TextView) this.rootView.findViewById(R.id.du_caller_call_info_time);
            this.locationView = (TextView) this.rootView.findViewById(R.id.du_caller_call_loc);
            this.serverView = (TextView) this.rootView.findViewById(R.id.du_caller_call_info_server);
            this.actionButton = (Button) this.rootView.findViewById(R.id.du_caller_call_info_act);
            this.moreIcon = (ImageView) this.rootView.findViewById(R.id.more_iv);
            this.headIcon = (ImageView) this.rootView.findViewById(R.id.head_iv);
            // The call state icon is chosen once here from outgoing and showTimer, not in
            // bindData.
            CallWindowUtils.setCallStateIcon((ImageView) this.rootView.findViewById(R.id.call_state_iv), this.outgoing, this.showTimer);
            this.infoLayout = (RelativeLayout) this.rootView.findViewById(R.id.du_caller_info_rl);
            this.contentView = this.rootView.findViewById(R.id.content);
            // a touch outside the card content closes the card
            this.rootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View view, MotionEvent event) {
                    // getGlobalVisibleRect and getRawX/getRawY both work in screen coordinates, so
                    // the containment test compares like with like.
                    contentView.getGlobalVisibleRect(visibleRect);
                    if (!visibleRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                        if (closeAction != null) {
                            closeAction.perform();
                        }
                    }
                    // Returning false leaves the touch unconsumed, so child views still receive
                    // it.
                    return false;
                }
            });
            TextView textView = (TextView) this.rootView.findViewById(R.id.app_name_tv);
            CallMonitorPrefs.getInstance();
            // The app name label is shown only when the stored app name is non-empty; otherwise it
            // is hidden.
            String appName = CallMonitorPrefs.getAppName();
            if (!TextUtils.isEmpty(appName)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(appName);
                return;
            }
            textView.setVisibility(View.GONE);
        }
    }
}
