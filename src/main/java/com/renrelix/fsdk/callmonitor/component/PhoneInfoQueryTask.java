/*
 * Looks up details for the calling number on AsyncTask's background thread and applies them to the
 * floating caller view. queryPhoneInfo tries NumberLookup when CallTypeUtils enables it and
 * otherwise falls back to CallTypeProvider's stored type. onPostExecute either defers the update
 * to a DelayedInfoRunnable, so the loading state stays up until 3000 ms after lastShowTime, or
 * applies it at once when no loading indicator is visible.
 */
package com.renrelix.fsdk.callmonitor.component;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.renrelix.fsdk.R;
import com.renrelix.fsdk.callmonitor.util.CallTypeUtils;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.callmonitor.network.NumberLookup;
import com.renrelix.fsdk.provider.CallTypeProvider;

final class PhoneInfoQueryTask extends AsyncTask {

    final FloatPhoneViewManager.FloatPhoneView view;

    PhoneInfoQueryTask(FloatPhoneViewManager.FloatPhoneView phoneView) {
        this.view = phoneView;
    }

    private static PhoneNumberInfo queryPhoneInfo(String... numbers) {
        PhoneNumberInfo lookup = null;
        // Any exception from the lookup is printed and treated like no result, so the stored type
        // is tried next.
        try {
            String number = numbers[0];
            if (CallTypeUtils.isLookupEnabled()) {
                lookup = NumberLookup.lookup(number);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // The fallback builds an info with only its type set, so the location, carrier and name
        // steps skip it; a stored type of -1 means nothing is known and null is returned.
        if (lookup == null) {
            int serverType = CallTypeProvider.getType(numbers[0]);

            if (serverType != -1) {
                PhoneNumberInfo phoneNumberInfo = new PhoneNumberInfo();
                phoneNumberInfo.type = serverType;
                return phoneNumberInfo;
            }
            return null;
        }
        new StringBuilder(" server Type >>> ").append(lookup.type);
        return lookup;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The cast relies on the task being run with a String array, as CallInfoDisplayRunnable
        // does.
        return queryPhoneInfo((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        final PhoneNumberInfo phoneNumberInfo = (PhoneNumberInfo) result;

        super.onPostExecute(phoneNumberInfo);
        if (view.loadingView.getVisibility() == View.VISIBLE) {
            // Example: if the result arrives 1200 ms after lastShowTime, the delay is 1800 ms; at
            // 3500 ms it is 0.
            long delay = System.currentTimeMillis() - view.lastShowTime > 3000 ? 0 : (view.lastShowTime + 3000) - System.currentTimeMillis();
            view.owner.handler.postDelayed(new DelayedInfoRunnable(this, phoneNumberInfo), delay);
        } else if (phoneNumberInfo != null) {

            if (!TextUtils.isEmpty(phoneNumberInfo.location)) {
                view.locationTv.setText(phoneNumberInfo.location);
                HeightAnimation heightAnimation = new HeightAnimation(view);
                heightAnimation.setDuration(view.animDuration);
                view.locationTv.startAnimation(heightAnimation);
            }

            if (!TextUtils.isEmpty(phoneNumberInfo.carrier)) {
                view.linearView.setVisibility(View.VISIBLE);
                view.serverTv.setVisibility(View.VISIBLE);
                view.serverTv.setText(phoneNumberInfo.carrier);
            }
            // Types 13 and 14 count as spam, but only if the spam-list check has not already
            // marked the call.
            if (!view.isSpam && (phoneNumberInfo.type == 13 || phoneNumberInfo.type == 14)) {
                view.titleTv.setText(R.string.du_caller_call_spam);
                view.startSpamAnimation();
            }

            // Positive types other than 13 and 14 get a type title and icon; type 0 with a name
            // gets the identified icon.
            if (!view.isSpam && phoneNumberInfo.type >= 0) {
                if (phoneNumberInfo.type > 0 && phoneNumberInfo.type != 13 && phoneNumberInfo.type != 14 && phoneNumberInfo.type != 0) {
                    view.titleTv.setText(view.owner.context.getString(CallTypeUtils.getTitleRes(phoneNumberInfo.type)));
                }

                if (!TextUtils.isEmpty(phoneNumberInfo.name) && phoneNumberInfo.type == 0) {
                    view.headImage.setImageResource(R.drawable.dc_icon_idenfied);
                } else if (phoneNumberInfo.type > 0) {
                    int headResId = CallTypeUtils.getIconRes(phoneNumberInfo.type);
                    view.headImage.setImageResource(headResId);
                }
            }

            // A non-empty name replaces the type title unless the call is spam.
            if (!view.isSpam && phoneNumberInfo.type != 13 && phoneNumberInfo.type != 14 && !TextUtils.isEmpty(phoneNumberInfo.name)) {
                view.titleTv.setText(phoneNumberInfo.name);
            }

            if (view.loadingView.getVisibility() == View.VISIBLE) {
                view.loadingView.startAnimation(AnimationUtils.loadAnimation(view.loadingView.getContext(), android.R.anim.fade_out));
                view.loadingView.setVisibility(View.GONE);
                view.numberInfoLinear.setVisibility(View.VISIBLE);
                view.loadingTipTv.setVisibility(View.GONE);
            }
        }
    }
}
