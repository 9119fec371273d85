package com.renrelix.fsdk.ad.ui;

/** What a card's close or "more" control does. */
interface CardAction {
    void perform();
}
