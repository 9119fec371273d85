/*
 * Connects a ScanActivity to its layout. The constructor finds eight required views by id and
 * stores each one in a field of the activity. unbind sets those fields back to null. No listeners
 * are attached, so unbinding has nothing else to remove. unbind may run only once, because a
 * second call throws.
 */
package com.solrivo.cpucooler.phonecooler.feature.scanapp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrivo.cpucooler.phonecooler.R;
import com.solrivo.cpucooler.phonecooler.views.textview.CountAnimationTextView;

public class ScanActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind. null marks that the bindings have already been released.
   */
  private ScanActivity target;

  @UiThread
  public ScanActivity_ViewBinding(ScanActivity target, View source) {
    this.target = target;

    target.ivRound1 = Utils.findRequiredViewAsType(source, R.id.iv_round_1, "field 'ivRound1'", ImageView.class);
    target.ivRound2 = Utils.findRequiredViewAsType(source, R.id.iv_round_2, "field 'ivRound2'", ImageView.class);
    target.ivRound3 = Utils.findRequiredViewAsType(source, R.id.iv_round_3, "field 'ivRound3'", ImageView.class);
    target.layoutScan = Utils.findRequiredView(source, R.id.layout_scan, "field 'layoutScan'");
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", CountAnimationTextView.class);
    target.tvProcess = Utils.findRequiredViewAsType(source, R.id.tv_process, "field 'tvProcess'", TextView.class);
    target.mLightView1 = Utils.findRequiredView(source, R.id.view_light1, "field 'mLightView1'");
    target.mLightView2 = Utils.findRequiredView(source, R.id.view_light2, "field 'mLightView2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanActivity target = this.target;
    // This check rejects a repeated unbind before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRound1 = null;
    target.ivRound2 = null;
    target.ivRound3 = null;
    target.layoutScan = null;
    target.tvPercent = null;
    target.tvProcess = null;
    target.mLightView1 = null;
    target.mLightView2 = null;
  }
}
