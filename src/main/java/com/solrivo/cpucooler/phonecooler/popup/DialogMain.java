/*
 * Builds a two-variant message dialog whose content is set through chained setters that only
 * record resource ids. When BaseDialog asks for the view, createView inflates the layout, binds
 * fields with ButterKnife and then applies the stored ids once in updateViews. Values set after
 * createView has run are not shown unless the view is created again. Button clicks dismiss the
 * dialog and then forward to the ButtonClickListener.
 */
package com.solrivo.cpucooler.phonecooler.popup;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fontlib.roboto.widget.RobotoTextView;
import com.solrivo.cpucooler.phonecooler.R;
import com.solrivo.cpucooler.phonecooler.base.BaseDialog;
import com.solrivo.cpucooler.phonecooler.cooling.DeviceUtils;

public class DialogMain extends BaseDialog {
    @BindView(R.id.iv_dialog_bg_top)
    ImageView ivBgTop;
    @BindView(R.id.tv_dialog_title)
    RobotoTextView tvTitle;
    @BindView(R.id.tv_dialog_content)
    RobotoTextView tvContent;
    @BindView(R.id.tv_negative_button)
    TextView tvNegativeButton;
    @BindView(R.id.tv_positive_button)
    TextView tvPositiveButton;

    protected int iconRes = 0;
    protected int titleRes;
    protected int contentRes;
    protected DialogType type;
    protected ButtonClickListener listener;
    protected int positiveTextRes;
    /**
     * Zero means the positive button keeps the background from the layout; updateViews only
     * overrides it when this is non-zero.
     */
    protected int backgroundRes = 0;

    public DialogMain(Context context) {
        super(context);
    }

    private void updateViews() {
        tvTitle.setText(titleRes);
        ivBgTop.setImageResource(iconRes);
        // The temperature variant parses the content as HTML and shows two fixed unit buttons,
        // ignoring positiveTextRes and backgroundRes. Any other type, including a null type, takes
        // the else branch.
        if (type == DialogType.DIALOG_TEMP) {
            tvContent.setText(DeviceUtils.fromHtml(getDialogContext().getString(contentRes)));
            tvNegativeButton.setVisibility(View.VISIBLE);
            tvPositiveButton.setVisibility(View.VISIBLE);
            tvNegativeButton.setText(R.string.all_celsius);
            tvPositiveButton.setText(R.string.all_fahrenheit);
        } else {
            // In this branch contentRes and positiveTextRes must hold real string ids, because
            // both are passed straight to setText.
            tvContent.setText(contentRes);
            tvNegativeButton.setVisibility(View.GONE);
            tvPositiveButton.setVisibility(View.VISIBLE);
            tvPositiveButton.setText(positiveTextRes);
            if (backgroundRes != 0)
                tvPositiveButton.setBackgroundResource(backgroundRes);
        }
    }

    public DialogMain setTitle(@StringRes int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public DialogMain setType(DialogType type) {
        this.type = type;
        return this;
    }

    public DialogMain setListener(ButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    public DialogMain setContent(@StringRes int contentRes) {
        this.contentRes = contentRes;
        return this;
    }

    @Override
    protected View createView() {
        View rootView = View.inflate(getDialogContext(), R.layout.dialog_main, null);
        // Binding must come before updateViews, since the view fields stay null until ButterKnife
        // fills them.
        ButterKnife.bind(this, rootView);
        updateViews();
        return rootView;
    }

    public DialogMain setPositiveText(@StringRes int positiveTextRes) {
        this.positiveTextRes = positiveTextRes;
        return this;
    }

    public DialogMain setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public DialogMain setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
        return this;
    }

    public enum DialogType {
        DIALOG_TEMP,
        DIALOG_OTHER
    }

    /**
     * The close icon is the only control that dismisses the dialog without a listener.
     */
    @OnClick(R.id.iv_dialog_close)
    void onClose() {
        dismissDialog();
    }

    @OnClick(R.id.tv_negative_button)
    void onNegativeButtonClick() {
        // With no listener set, this button does nothing at all, not even dismiss.
        if (listener != null) {
            // The dialog is dismissed first and only then is the listener told, so the callback
            // runs after the dialog has closed.
            dismissDialog();
            listener.onNegative();
        }
    }

    @OnClick(R.id.tv_positive_button)
    void onPositiveButtonClick() {
        if (listener != null) {
            dismissDialog();
            listener.onPositive();
        }
    }
}
