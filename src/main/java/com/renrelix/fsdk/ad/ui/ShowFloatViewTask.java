package com.renrelix.fsdk.ad.ui;

/** Shows the full-size card of the given style over the call card. */
final class ShowFloatViewTask implements Runnable {
    final ADFullCardFloatViewFactory factory;
    final int style;

    ShowFloatViewTask(ADFullCardFloatViewFactory factory, int style) {
        this.factory = factory;
        this.style = style;
    }

    @Override
    public void run() {
        factory.showCardView(factory.createFullCardView(style));
    }
}
