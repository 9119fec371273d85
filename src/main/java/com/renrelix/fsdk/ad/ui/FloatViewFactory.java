package com.renrelix.fsdk.ad.ui;

import android.view.View;

/** What a card may ask of the window that shows it. */
public interface FloatViewFactory {
    View getCurrentView();

    /** The ad is ready: lay the cards out again. */
    void refreshLayout();
}
