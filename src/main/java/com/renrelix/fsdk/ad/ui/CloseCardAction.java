/*
 * Card action that removes the factory's card with reason 1, then reports it through onCardClosed,
 * in that order.
 */
package com.renrelix.fsdk.ad.ui;

final class CloseCardAction implements CardAction {
    final ADFullCardFloatViewFactory factory;

    CloseCardAction(ADFullCardFloatViewFactory factory) {
        this.factory = factory;
    }

    @Override
    public final void perform() {
        this.factory.removeCard(1);
        this.factory.onCardClosed();
    }
}
