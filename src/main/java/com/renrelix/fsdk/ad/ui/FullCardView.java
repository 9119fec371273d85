package com.renrelix.fsdk.ad.ui;

/** The full-size card of the call whose card is showing (style 12). */
class FullCardView extends FullCallCardView {
    FullCardView() {
        super(null, 0, 0, false, 0L, 0L, false);
        FloatCard card = ADFullCardFloatViewFactory.getInstance().callCard;
        if (card != null) {
            info = card.info;
            type = card.type;
            style = card.style;
            outgoing = card.outgoing;
            startTime = card.startTime;
            duration = card.duration;
            showTimer = card.showTimer;
        }
    }
}
