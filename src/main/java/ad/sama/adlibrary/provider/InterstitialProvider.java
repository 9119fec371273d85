package ad.sama.adlibrary.provider;

import android.content.Context;

import ad.sama.adlibrary.BaseAd;

/**
 * Adds show() to BaseAd; a subclass must load before it shows.
 */
public abstract class InterstitialProvider<T> extends BaseAd<T> {
    protected abstract void show();

    protected InterstitialProvider(Context context, String placementId, boolean enabled, T listener) {
        super(context, placementId, enabled, listener);
    }
}
