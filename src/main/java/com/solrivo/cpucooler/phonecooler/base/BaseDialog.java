package com.solrivo.cpucooler.phonecooler.base;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;

/** Holds a dialog whose content comes from createView. */
public abstract class BaseDialog {

    private final Context context;
    private AlertDialog dialog;

    public BaseDialog(Context context) {
        this.context = context;
    }

    protected abstract View createView();

    protected Context getDialogContext() {
        return context;
    }

    public void show() {
        show(true);
    }

    public void show(boolean cancelable) {
        dialog = new AlertDialog.Builder(context).setView(createView()).setCancelable(cancelable).create();
        dialog.show();
    }

    public void showDialog(boolean cancelable) {
        show(cancelable);
    }

    protected void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
