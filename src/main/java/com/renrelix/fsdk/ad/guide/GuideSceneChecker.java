package com.renrelix.fsdk.ad.guide;

import android.content.Context;
import android.content.Intent;

import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.callmonitor.util.CallMonitorPrefs;
import com.renrelix.fsdk.main.RenreLixSDKHelper;
import com.renrelix.fsdk.provider.KeyValueStore;

/**
 * Offers the host app's guide instead of a call card while the host asks for it ("user_guide") and
 * the user has not gone through it: spam numbers get the spam guide, identified ones the
 * identified guide, unknown ones the stranger guide, each while its scene is on.
 */
public final class GuideSceneChecker implements GuideActions, GuideCallback {

    private static boolean wanted() {
        CallMonitorPrefs.init();
        return KeyValueStore.getBoolean("user_guide", false) && !CallMonitorPrefs.isGuideCompleted()
                && !CallMonitorPrefs.isGuideDismissed();
    }

    private static boolean display(CardGuideView guide) {
        CardGuideFloatViewManager.getInstance().show(guide);
        return true;
    }

    @Override
    public boolean isShowing() {
        return CardGuideFloatViewManager.getInstance().isShowing();
    }

    /** Spam (types 13, 14, 15). */
    @Override
    public boolean show(PhoneNumberInfo info, boolean incoming) {
        return wanted() && RenreLixSDKHelper.getSpamSenceSwitch() && display(new SpamGuide(this, info, incoming));
    }

    /** A number with a name, tag or type. */
    @Override
    public boolean canShow(PhoneNumberInfo info, boolean incoming) {
        return wanted() && RenreLixSDKHelper.getIdentificationSenceSwitch() && display(new IdentifiedGuide(this, info, incoming));
    }

    /** A number nothing is known of. */
    @Override
    public boolean isReady(PhoneNumberInfo info, boolean incoming) {
        return info != null && wanted() && RenreLixSDKHelper.getUnknownSenceSwitch() && display(new StrangeGuide(this, info, incoming));
    }

    /** The user takes the guide: it is done, and the host app opens. */
    @Override
    public void onGuideClick() {
        CallMonitorPrefs.setGuideCompleted();
        CardGuideFloatViewManager.getInstance().hideOnMainThread();
        Context context = RenreLixSDKHelper.getContext();
        Intent launch = context == null ? null : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }
}
