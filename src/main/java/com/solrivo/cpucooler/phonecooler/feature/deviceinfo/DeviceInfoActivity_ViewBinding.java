/*
 * Binds DeviceInfoActivity's list field and routes clicks on the back image to closeDevice; unbind
 * undoes both. The back view is kept in a field only so that unbind can remove its click listener.
 */
package com.solrivo.cpucooler.phonecooler.feature.deviceinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrivo.cpucooler.phonecooler.R;

public class DeviceInfoActivity_ViewBinding implements Unbinder {
  private DeviceInfoActivity target;

  private View viewDeviceInfoBack;

  @UiThread
  public DeviceInfoActivity_ViewBinding(final DeviceInfoActivity target, View source) {
    this.target = target;

    View view;
    target.lvItemInfo = Utils.findRequiredViewAsType(source, R.id.lv_items, "field 'lvItemInfo'", ListView.class);
    view = Utils.findRequiredView(source, R.id.iv_device_info_back, "method 'closeDevice'");
    viewDeviceInfoBack = view;
    // The debouncing listener ignores a click that arrives right after another one, so rapid taps
    // do not call closeDevice twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeDevice();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceInfoActivity target = this.target;
    // Throws on a second call instead of unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvItemInfo = null;

    viewDeviceInfoBack.setOnClickListener(null);
    viewDeviceInfoBack = null;
  }
}
