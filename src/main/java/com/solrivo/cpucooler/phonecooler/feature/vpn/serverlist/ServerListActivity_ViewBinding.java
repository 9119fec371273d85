/*
 * Butter Knife binding that fills the activity's view fields from its layout and wires the back
 * button. unbind() reverses every step and may run only once.
 */
package com.solrivo.cpucooler.phonecooler.feature.vpn.serverlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrivo.cpucooler.phonecooler.R;

public class ServerListActivity_ViewBinding implements Unbinder {
  private ServerListActivity target;

  private View backButtonView;

  @UiThread
  public ServerListActivity_ViewBinding(final ServerListActivity target, View source) {
    this.target = target;

    View view;
    target.lvServerList = Utils.findRequiredViewAsType(source, R.id.lv_server_list, "field 'lvServerList'", ListView.class);
    target.mNoDataView = Utils.findRequiredView(source, R.id.no_data, "field 'mNoDataView'");
    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onButtonBackClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ServerListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvServerList = null;
    target.mNoDataView = null;
    target.loadingView = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
