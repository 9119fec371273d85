package com.renrelix.fsdk.callmonitor.component;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.renrelix.fsdk.callmonitor.util.BaseFloatViewFactory;
import com.renrelix.fsdk.callmonitor.util.CallMonitorPrefs;
import com.renrelix.fsdk.callmonitor.util.ClickTracker;
import com.renrelix.fsdk.callmonitor.util.DisplayUtils;
import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.main.RenreLixSDKHelper;
import com.renrelix.fsdk.provider.KeyValueStore;

/**
 * Manages the floating caller-info window shown during calls; the base class adds, refreshes and
 * removes the window, this class supplies the view and its position.
 */
public final class FloatPhoneViewManager extends BaseFloatViewFactory {
    public Handler handler = new Handler();
    public Runnable pendingTask;
    public Runnable refreshTask = new PendingTaskRunnable(this);
    protected FloatPhoneViewManager$FloatPhoneView floatPhoneView;

    // Gives the runnables of this package access to the base class's refresh
    void refreshFloatView() {
        // The argument 1 is passed through unchanged to the base class refresh.
        super.refresh(1);
    }

    @Override
    public final void setLayoutParams(WindowManager.LayoutParams layoutParams) {
        floatPhoneView.setLayoutParams(layoutParams);
    }

    @Override
    protected final View getHeaderView() {
        return null;
    }

    @Override
    protected final int getLayoutHeight() {
        // The window height follows the content so the location row can grow when its height
        // animation runs.
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected final View getFloatView() {
        new StringBuilder("getFloatView mFloatPhoneView ").append(floatPhoneView).append(" mContext ").append(context).append(" getContext ::").append(RenreLixSDKHelper.getContext());
        if (context == null) {
            context = RenreLixSDKHelper.getContext();
        }
        // The view is created once and reused until releaseView clears it; with no context at all,
        // null is returned.
        if (floatPhoneView == null && context != null) {
            floatPhoneView = new FloatPhoneViewManager$FloatPhoneView(this, context);
        }
        return floatPhoneView;
    }

    @Override
    protected final void releaseView() {
        floatPhoneView = null;
    }

    @Override
    protected final int[] getPosition() {
        int[] position = new int[2];
        CallMonitorPrefs.getInstance();
        // Default y places the window so that a 70dp block plus the status bar sits around the
        // screen centre; e.g. a 1920px screen, 210px block and 75px bar give |960 - 210 - 75| =
        // 675.
        int centerY = DisplayUtils.getScreenSize().y / 2;
        int adHeight = DisplayUtils.dpToPx(70.0f);
        int statusBarHeight = ClickTracker.getStatusBarHeight();
        int offset = Math.abs(centerY - adHeight - statusBarHeight);

        int y = offset;
        // The key-value store is checked first; the shared preference is read only once and then
        // copied into the store, so later calls skip it.
        if (KeyValueStore.containsKey("params_y_coordinate")) {
            y = KeyValueStore.getInt("params_y_coordinate", y);
        } else {
            SharedPreferences preferences = CallMonitorPrefs.getPreferences();
            if (preferences != null) {
                y = preferences.getInt("params_y_coordinate", y);
                KeyValueStore.putInt("params_y_coordinate", y);
            }
        }

        // Only y is set; x stays 0.
        position[1] = y;
        return position;
    }


    public final void showCallInfo(CallMessage callMessage) {
        // Posted to the handler so the view work runs on the thread that owns the handler,
        // whatever thread calls this.
        handler.post(new CallInfoDisplayRunnable(this, callMessage));
    }

    public final boolean isShowing() {
        // A view that exists but has no parent is not in the window, so it counts as hidden.
        return floatPhoneView != null && floatPhoneView.getParent() != null;
    }
}
