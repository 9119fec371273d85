package ad.sama.adlibrary;

import android.content.Context;

/**
 * T is the listener the network SDK callbacks are forwarded to, and it may be replaced after
 * construction through setListener.
 */
public abstract class BaseAd<T> {
    private Context context;
    private T listener;
    private boolean enabled;
    private AdNetwork network;
    private String placementId;

    public abstract void load();

    protected abstract AdNetwork getNetworkType();

    protected BaseAd(Context context, String placementId, boolean enabled, T listener) {
        this.context = context;
        this.placementId = placementId;
        this.enabled = enabled;
        this.listener = listener;
        // Calls the subclass override from the super constructor, so getNetworkType must not read
        // subclass fields, which are still unset here.
        this.network = getNetworkType();
    }

    protected String getPlacementId() {
        return this.placementId;
    }

    public void setListener(T listener) {
        this.listener = listener;
    }

    protected Context getContext() {
        return this.context;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public T getListener() {
        return this.listener;
    }
}
