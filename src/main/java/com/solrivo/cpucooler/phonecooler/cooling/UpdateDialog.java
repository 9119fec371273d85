/*
 * Shows a prompt asking the user to update the app; its accept button opens the app's own store
 * listing. The constructor sets up a builder, and init posts the creation of the view and dialog
 * to the UI thread; show and dismiss are posted there too, so all dialog work runs on that thread.
 * The context must be an Activity; otherwise each cast fails, the exception is only logged and
 * nothing appears.
 */
package com.solrivo.cpucooler.phonecooler.cooling;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selleto.plugin.updateapp.UpdateAppUtil;
import com.solrivo.cpucooler.phonecooler.R;

public class UpdateDialog {
    private AlertDialog dialog;
    private AlertDialog.Builder builder;
    private Context context;
    private TextView bodyText;

    public UpdateDialog(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
        // The builder is non-cancelable, but init later makes the created dialog cancelable,
        // including by a touch outside it.
        this.builder.setCancelable(false);
        init();
    }

    private View createView() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_update, null, false);
        this.bodyText = (TextView) view.findViewById(R.id.update_body);
        this.bodyText.setText(this.context.getString(R.string.update_body, new Object[]{this.context.getString(R.string.app_name)}));

        view.findViewById(R.id.update_negative).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                UpdateDialog.this.dismiss();
            }
        });

        view.findViewById(R.id.update_positive).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Closes the dialog before opening the store page for this app's package.
                UpdateDialog.this.dismiss();
                UpdateAppUtil.launchPlayStoreWithPackageName(UpdateDialog.this.context, UpdateDialog.this.context.getPackageName());
            }
        });

        return view;
    }

    private void init() {
        try {
            ((Activity) this.context).runOnUiThread(new Runnable() {
                public void run() {
                    UpdateDialog.this.builder.setView(UpdateDialog.this.createView());
                    // The dialog is built once per instance and dismiss clears it, so showing the
                    // prompt again after a dismiss needs a new UpdateDialog.
                    if (UpdateDialog.this.dialog == null) {
                        UpdateDialog.this.dialog = UpdateDialog.this.builder.create();
                        UpdateDialog.this.dialog.setCancelable(true);
                        UpdateDialog.this.dialog.setCanceledOnTouchOutside(true);
                    }
                    Window window = UpdateDialog.this.dialog.getWindow();
                    if (window != null) {
                        // A transparent window lets the layout draw its own background.
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private UpdateDialog dismiss() {
        try {
            ((Activity) this.context).runOnUiThread(new Runnable() {
                public void run() {
                    if (UpdateDialog.this.dialog != null) {
                        UpdateDialog.this.dialog.dismiss();
                        UpdateDialog.this.dialog = null;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public void show() {
        try {
            ((Activity) this.context).runOnUiThread(new Runnable() {
                public void run() {
                    // When both calls come from a background thread, this runs after init's posted
                    // creation, since the UI queue keeps their order.
                    UpdateDialog.this.dialog.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
