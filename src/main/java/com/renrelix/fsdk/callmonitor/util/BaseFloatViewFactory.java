package com.renrelix.fsdk.callmonitor.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.renrelix.fsdk.main.RenreLixSDKHelper;

/**
 * Shows one view in an overlay window (the caller window, a card or a guide) and removes it again.
 * Subclasses supply the view and may change its height, position and layout parameters.
 */
public abstract class BaseFloatViewFactory {
    public Context context;
    public WindowManager windowManager;
    public boolean shown;
    public boolean keyLocked;
    private View extraView;
    private WindowManager.LayoutParams layoutParams;

    protected abstract View getFloatView();

    protected View getHeaderView() {
        return null;
    }

    protected int getLayoutHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    protected void releaseView() {
    }

    protected int[] getPosition() {
        return new int[2];
    }

    protected int[] getMargins() {
        return null;
    }

    protected View getCachedView() {
        return null;
    }

    protected void reset() {
    }

    public void setLayoutParams(WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    private boolean ensureWindowManager() {
        if (context == null) {
            context = RenreLixSDKHelper.getContext();
        }
        if (windowManager == null && context != null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager != null;
    }

    /** A wrap-content window (the caller window) never takes focus; a full one does, for the back key. */
    private WindowManager.LayoutParams buildParams(int height) {
        int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        int flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        if (height == WindowManager.LayoutParams.WRAP_CONTENT) {
            flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, height,
                type, flags, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.TOP | Gravity.START;
        return lp;
    }

    /** Puts the view from getFloatView() in the window, unless it is there already. */
    protected void refresh(int flag) {
        if (!ensureWindowManager()) {
            return;
        }
        View view = getFloatView();
        if (view == null || view.getParent() != null) {
            return;
        }
        WindowManager.LayoutParams lp = buildParams(getLayoutHeight());
        int[] position = getPosition();
        lp.x = position[0];
        lp.y = position[1];
        setLayoutParams(lp);
        try {
            windowManager.addView(view, lp);
            shown = true;
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void onFloatViewCreated() {
        refresh(0);
    }

    public void onFloatViewRecreated() {
        refresh(0);
    }

    /** Takes the view out of the window and drops it. */
    public void hide() {
        View view = getFloatView();
        if (view != null && view.getParent() != null && windowManager != null) {
            try {
                windowManager.removeViewImmediate(view);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        shown = false;
        releaseView();
        reset();
    }

    public void close() {
        hide();
    }

    public void removeFloatView() {
        hide();
    }

    public void onCardClosed() {
        hide();
    }

    /** Takes the current view away, then runs the task (if any). */
    public void dismissThen(Runnable task) {
        hide();
        if (task != null) {
            task.run();
        }
    }

    /** Shows a second, full-size card over the current view. */
    public void showCardView(View view) {
        if (view == null || view.getParent() != null || !ensureWindowManager()) {
            return;
        }
        try {
            windowManager.addView(view, buildParams(WindowManager.LayoutParams.MATCH_PARENT));
            extraView = view;
            keyLocked = true;
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public View getCardView() {
        return extraView;
    }

    /** After the back key has taken the full-size card away. */
    public void onBackDismissed() {
        extraView = null;
        keyLocked = false;
    }
}
