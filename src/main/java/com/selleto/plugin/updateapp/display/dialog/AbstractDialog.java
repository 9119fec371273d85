package com.selleto.plugin.updateapp.display.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.selleto.plugin.updateapp.display.ViewDisplay;
import com.selleto.plugin.updateapp.model.UpdateAppInfo;

/**
 * Base for update dialogs. Subclasses supply the view through onInitView, and the AlertDialog is
 * built lazily and only once.
 */
public abstract class AbstractDialog implements ViewDisplay {
    /**
     * Builder used for drawing Dialog.
     */
    protected AlertDialog.Builder alertDialogBuilder;
    /**
     * Dialog object.
     */
    protected AlertDialog dialog;
    /**
     * Context
     */
    protected Context context;
    /**
     * User can cancel dialog if it is true
     */
    private boolean cancelable = true;
    /**
     * Layout ID of App Update Dialog.
     */
    private int layoutId;
    /**
     * Update Application Information.
     */
    protected UpdateAppInfo updateAppInfo;

    /**
     * Constructor.
     *
     * @param context  Context
     * @param layoutId Layout ID of Update App Dialog
     */
    public AbstractDialog(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    /**
     * Create the dialog if needed and return it.
     */
    private Dialog getDialog() {
        // The dialog is built once, so changes to cancelable or layout after the first show have
        // no effect on it.
        if (dialog != null)
            return dialog;

        alertDialogBuilder = new AlertDialog.Builder(context).setView(onCreateView());
        dialog = alertDialogBuilder.setCancelable(isCancelable()).create();

        return dialog;
    }

    /**
     * Return true if user can cancel dialog.
     *
     * @return true if user can cancel dialog.
     */
    public boolean isCancelable() {
        return cancelable;
    }

    /**
     * Create view for custom dialog.
     *
     * @return View object
     */
    protected View onCreateView() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The layout is inflated with a null parent. Its root layout params are dropped, and the
        // dialog sizes it.
        View view = layoutInflater.inflate(layoutId, null, false);
        onInitView(view);

        return view;
    }

    /**
     * Initialize view for custom dialog.
     *
     * @param view View for custom dialog from onCreateView().
     */
    protected abstract void onInitView(View view);

    /**
     * Set true if user can cancel dialog, not
     *
     * @param cancelable True if user can cancel dialog, otherwise not cancel dialog.
     *                   Default is true.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * Show dialog.
     */
    public void show() {
        // This avoids showing twice. A dialog that was built and dismissed is shown again as the
        // same cached instance.
        if ((dialog == null || !dialog.isShowing())) {
            getDialog().show();
        }
    }

    /**
     * Show dialog as the updater's display.
     */
    @Override
    public void display() {
        show();
    }

    /**
     * Set this before the first show if onInitView reads the update info. The view is initialized
     * only once.
     */
    public void withUpdateInfo(@NonNull UpdateAppInfo updateAppInfo) {
        this.updateAppInfo = updateAppInfo;
    }
}
