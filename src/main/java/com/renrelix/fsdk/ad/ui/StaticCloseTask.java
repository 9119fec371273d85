/*
 * Runnable that closes the card through the factory's static instance: removal with reason 1, then
 * onCardClosed.
 */
package com.renrelix.fsdk.ad.ui;

final class StaticCloseTask implements Runnable {
    final ADFullCardFloatViewFactory factory;

    StaticCloseTask(ADFullCardFloatViewFactory factory) {
        this.factory = factory;
    }

    @Override
    public final void run() {
        ADFullCardFloatViewFactory.instance.removeCard(1);
        ADFullCardFloatViewFactory.instance.onCardClosed();
    }
}
