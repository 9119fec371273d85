package com.renrelix.fsdk.ad.guide;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;

import com.renrelix.fsdk.R;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.main.RenreLixSDKHelper;

/** A guide card after a call: the subclass fills in the texts, the button calls the callback. */
public abstract class CardGuideView {
    protected final Context context;
    protected final PhoneNumberInfo info;
    protected final GuideViews holder;
    final View root;

    public CardGuideView(final GuideCallback callback, PhoneNumberInfo info, boolean incoming) {
        this.context = RenreLixSDKHelper.getContext();
        this.info = info;
        this.root = View.inflate(context, R.layout.renrelix_guide_layout, null);
        this.holder = new GuideViews(this, root);
        holder.cardTime.setText(DateFormat.getTimeFormat(context).format(new java.util.Date()));
        holder.startCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onGuideClick();
            }
        });
        bindContent();
    }

    public abstract void bindContent();

    public View getView() {
        return root;
    }
}
