package com.renrelix.fsdk.ad.ui;

/** Shows the "more" card (style 13) over the call card. */
final class ShowCardTask implements Runnable {
    final ADFullCardFloatViewFactory factory;

    ShowCardTask(ADFullCardFloatViewFactory factory) {
        this.factory = factory;
    }

    @Override
    public void run() {
        factory.showCardView(factory.createFullCardView(13));
    }
}
