/*
 * Connects a DialogMain to its inflated layout and later takes that connection apart. The
 * constructor looks up each required id in source, casts it and stores it in the dialog's
 * package-private fields. It also attaches debouncing click listeners that forward to the dialog's
 * handler methods. The three clicked views are kept here so that unbind can detach their
 * listeners. unbind clears every field and listener and may be called only once per binding.
 */
package com.solrivo.cpucooler.phonecooler.popup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fontlib.roboto.widget.RobotoTextView;
import com.solrivo.cpucooler.phonecooler.R;

public class DialogMain_ViewBinding implements Unbinder {
  private DialogMain target;

  private View negativeButtonView;
  private View positiveButtonView;
  private View closeButtonView;

  @UiThread
  public DialogMain_ViewBinding(final DialogMain target, View source) {
    this.target = target;

    // The lookup fails with an exception naming this description if the id is missing or the view
    // has another type.
    target.ivBgTop = Utils.findRequiredViewAsType(source, R.id.iv_dialog_bg_top, "field 'ivBgTop'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'tvTitle'", RobotoTextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_dialog_content, "field 'tvContent'", RobotoTextView.class);
    View view;
    // The view is fetched once and then cast, because it serves both as a field and as a click
    // target.
    view = Utils.findRequiredView(source, R.id.tv_negative_button, "field 'tvNegativeButton' and method 'onNegativeButtonClick'");
    target.tvNegativeButton = Utils.castView(view, R.id.tv_negative_button, "field 'tvNegativeButton'", TextView.class);
    negativeButtonView = view;
    // ButterKnife's debouncing listener drops a click that arrives right after another, so a
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNegativeButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_positive_button, "field 'tvPositiveButton' and method 'onPositiveButtonClick'");
    target.tvPositiveButton = Utils.castView(view, R.id.tv_positive_button, "field 'tvPositiveButton'", TextView.class);
    positiveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPositiveButtonClick();
      }
    });
    // The close icon has no field in DialogMain, so only its click handler is wired.
    view = Utils.findRequiredView(source, R.id.iv_dialog_close, "method 'onClose'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    DialogMain target = this.target;
    // A second unbind throws here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBgTop = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvNegativeButton = null;
    target.tvPositiveButton = null;

    // Removing the listeners drops the anonymous classes that hold the dialog, after its fields
    // have been cleared.
    negativeButtonView.setOnClickListener(null);
    negativeButtonView = null;
    positiveButtonView.setOnClickListener(null);
    positiveButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
