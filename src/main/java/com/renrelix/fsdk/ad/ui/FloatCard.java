package com.renrelix.fsdk.ad.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrelix.fsdk.R;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.main.RenreLixSDKHelper;

import java.lang.ref.WeakReference;

/** A card shown after a call: built by initViews(), filled by bindData(). */
public abstract class FloatCard {
    protected WeakReference<Context> contextRef;
    protected PhoneNumberInfo info;
    protected int type;
    protected int style;
    protected boolean outgoing;
    protected long startTime;
    protected long duration;
    protected boolean showTimer;
    protected CardAction closeAction;
    protected CardAction moreAction;
    protected FloatViewFactory callback;

    public FloatCard(PhoneNumberInfo info, int type, int style, boolean outgoing, long startTime, long duration, boolean showTimer) {
        Context context = RenreLixSDKHelper.getContext();
        this.contextRef = context == null ? null : new WeakReference<>(context);
        this.info = info;
        this.type = type;
        this.style = style;
        this.outgoing = outgoing;
        this.startTime = startTime;
        this.duration = duration;
        this.showTimer = showTimer;
    }

    protected abstract void initViews();

    protected abstract void bindData();

    protected abstract View getView();

    protected abstract LinearLayout getAdContainer();

    protected abstract void setCardBackground(int resId);

    protected void release(int reason) {
    }

    void setCloseAction(CardAction action) {
        this.closeAction = action;
    }

    void setCallback(FloatViewFactory callback) {
        this.callback = callback;
    }

    /** Puts the duration and call tips line into the card. */
    protected void showCallTips(View root, String text) {
        TextView tips = root == null ? null : (TextView) root.findViewById(R.id.renrelix_call_tips);
        if (tips != null) {
            tips.setText(text);
        }
    }
}
