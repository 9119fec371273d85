package com.renrelix.fsdk.ad.ui;

import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.callmonitor.util.CallTimestamps;
import com.renrelix.fsdk.main.RenreLixSDKHelper;

/** Puts the after-call card of a style on screen, on the main thread. */
public final class NumberCardPresenter {

    /** An incoming call's card; missed: it rang and was not answered. */
    public static void present(PhoneNumberInfo info, int pid, int style, String tag, boolean missed) {
        present(info, pid, style, tag, missed, false);
    }

    public static void present(PhoneNumberInfo info, int pid, int style, String tag, boolean missed, boolean outgoing) {
        ADFullCardFloatViewFactory factory = ADFullCardFloatViewFactory.getInstance();
        factory.context = RenreLixSDKHelper.getContext();
        if (factory.context == null) {
            return;
        }
        CallTimestamps times = CallTimestamps.getInstance();
        factory.handler.post(new ShowAdCardTask(factory, info, tag, pid, style, outgoing, times.startTime,
                times.getDuration(), !missed));
    }
}
