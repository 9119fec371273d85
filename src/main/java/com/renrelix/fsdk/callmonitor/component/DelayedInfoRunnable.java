/*
 * Applies a finished number lookup to the floating caller view once the loading state has been
 * shown long enough; PhoneInfoQueryTask posts it with that delay. Its steps match the immediate
 * branch of PhoneInfoQueryTask.onPostExecute: expand the location, show the carrier, set title and
 * icon by type, then swap the loading indicator for the number details. A null result changes
 * nothing, so the loading state stays visible.
 */
package com.renrelix.fsdk.callmonitor.component;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.renrelix.fsdk.R;
import com.renrelix.fsdk.callmonitor.util.CallTypeUtils;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;

final class DelayedInfoRunnable implements Runnable {
    final PhoneInfoQueryTask task;
    final PhoneNumberInfo info;

    DelayedInfoRunnable(PhoneInfoQueryTask phoneInfoQueryTask, PhoneNumberInfo phoneNumberInfo) {
        this.task = phoneInfoQueryTask;
        this.info = phoneNumberInfo;
    }

    @Override
    public final void run() {
        if (info != null) {
            final FloatPhoneViewManager.FloatPhoneView view = task.view;

            if (!TextUtils.isEmpty(info.location)) {
                view.locationTv.setText(info.location);
                HeightAnimation heightAnimation = new HeightAnimation(view);
                heightAnimation.setDuration(view.animDuration);
                view.locationTv.startAnimation(heightAnimation);
            }

            if (!TextUtils.isEmpty(info.carrier)) {
                view.linearView.setVisibility(View.VISIBLE);
                view.serverTv.setVisibility(View.VISIBLE);
                view.serverTv.setText(info.carrier);
            }
            // Types 13 and 14 count as spam here, switching the title and starting the gradient,
            // but only if the spam-list check in CallInfoDisplayRunnable has not already done so.
            if (!view.isSpam && (info.type == 13 || info.type == 14)) {
                view.titleTv.setText(R.string.du_caller_call_spam);
                view.startSpamAnimation();
            }
            // Positive types other than 13 and 14 get a title from CallTypeUtils; any positive
            // type gets its own icon. Type 0 with a name gets the identified icon and no type
            // title. Example: type 0, name "A" gives the identified icon, and the next check sets
            // "A" as the title.
            if (!view.isSpam && info.type >= 0) {
                if (info.type > 0 && info.type != 13 && info.type != 14 && info.type != 0) {
                    view.titleTv.setText(view.owner.context.getString(CallTypeUtils.getTitleRes(info.type)));
                }

                if (!TextUtils.isEmpty(info.name) && info.type == 0) {
                    view.headImage.setImageResource(R.drawable.dc_icon_idenfied);
                } else if (info.type > 0) {
                    int drawableId = CallTypeUtils.getIconRes(info.type);
                    view.headImage.setImageResource(drawableId);
                }
            }

            // A non-empty name overrides any type title unless the call is marked spam by either
            // check.
            if (!view.isSpam && info.type != 13 && info.type != 14 && !TextUtils.isEmpty(info.name)) {
                view.titleTv.setText(info.name);
            }

            // Fades the indicator out and reveals the number details; without this the loading tip
            // would stay on screen.
            if (view.loadingView.getVisibility() == View.VISIBLE) {
                view.loadingView.startAnimation(AnimationUtils.loadAnimation(view.loadingView.getContext(), android.R.anim.fade_out));
                view.loadingView.setVisibility(View.GONE);
                view.numberInfoLinear.setVisibility(View.VISIBLE);
                view.loadingTipTv.setVisibility(View.GONE);
            }
        }
    }
}
