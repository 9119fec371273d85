/*
 * Card action that removes the factory's card with reason 1, then tells the factory through
 * onCardClosed.
 */
package com.renrelix.fsdk.ad.ui;

final class HideCardAction implements CardAction {
    final ADFullCardFloatViewFactory factory;

    HideCardAction(ADFullCardFloatViewFactory factory) {
        this.factory = factory;
    }

    @Override
    public final void perform() {
        this.factory.removeCard(1);
        this.factory.onCardClosed();
    }
}
