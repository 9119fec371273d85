/*
 * Binds UninstallDialog to its layout with Butter Knife. The constructor looks up required views
 * in the source view and assigns them to the dialog's package-private fields. It also wires the
 * close button to doClose and the content area to onViewClicked. unbind reverses all of this and
 * may run only once per binding.
 */
package com.solrivo.cpucooler.phonecooler.feature.uninstallapp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrivo.cpucooler.phonecooler.R;
import com.solrivo.cpucooler.phonecooler.ads.RandomColorAdView;

public class UninstallDialog_ViewBinding implements Unbinder {
  private UninstallDialog target;

  private View viewDlClose;

  private View viewLayoutContent;

  @UiThread
  public UninstallDialog_ViewBinding(final UninstallDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type, and the
    // quoted description appears in that error.
    target.mDataHeader = Utils.findRequiredViewAsType(source, R.id.tv_dl_data_memory, "field 'mDataHeader'", TextView.class);
    target.randomColorAdView = Utils.findRequiredViewAsType(source, R.id.view_ads_uninstall, "field 'randomColorAdView'", RandomColorAdView.class);
    target.viewAdsRoot = Utils.findRequiredView(source, R.id.view_ads, "field 'viewAdsRoot'");
    view = Utils.findRequiredView(source, R.id.dl_close, "method 'doClose'");
    viewDlClose = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap does not run doClose
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_content, "method 'onViewClicked'");
    viewLayoutContent = view;
    // Same debounced wiring for the content area, which routes to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UninstallDialog target = this.target;
    // target is cleared just below, so a second unbind finds it null and throws instead of
    // touching nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDataHeader = null;
    target.randomColorAdView = null;
    target.viewAdsRoot = null;

    // Listeners are removed so the views stop holding the dialog through the anonymous listener
    // classes.
    viewDlClose.setOnClickListener(null);
    viewDlClose = null;
    viewLayoutContent.setOnClickListener(null);
    viewLayoutContent = null;
  }
}
