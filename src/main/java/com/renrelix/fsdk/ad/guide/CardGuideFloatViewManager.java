package com.renrelix.fsdk.ad.guide;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.renrelix.fsdk.callmonitor.util.BaseFloatViewFactory;

/** Shows one guide card at a time in an overlay window. */
public final class CardGuideFloatViewManager extends BaseFloatViewFactory {
    private static final CardGuideFloatViewManager INSTANCE = new CardGuideFloatViewManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile View guideView;

    public static CardGuideFloatViewManager getInstance() {
        return INSTANCE;
    }

    @Override
    protected View getFloatView() {
        return guideView;
    }

    @Override
    protected void releaseView() {
        guideView = null;
    }

    public boolean isShowing() {
        return guideView != null;
    }

    public void show(final CardGuideView guide) {
        guideView = guide.getView();
        handler.post(new Runnable() {
            @Override
            public void run() {
                onFloatViewCreated();
            }
        });
    }

    public void hideOnMainThread() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        });
    }
}
