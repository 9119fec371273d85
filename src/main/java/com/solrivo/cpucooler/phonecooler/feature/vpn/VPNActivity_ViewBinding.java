/*
 * Butter Knife binding that fills VPNActivity's view fields from its layout and wires the connect,
 * pick-location and back taps. unbind() reverses every step and may run only once.
 */
package com.solrivo.cpucooler.phonecooler.feature.vpn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrivo.cpucooler.phonecooler.R;

public class VPNActivity_ViewBinding implements Unbinder {
  private VPNActivity target;

  private View connectView;

  private View pickLocationView;

  private View backView;

  @UiThread
  public VPNActivity_ViewBinding(final VPNActivity target, View source) {
    this.target = target;

    View view;
    target.mTvVPNConnectCountry = Utils.findRequiredViewAsType(source, R.id.country_name, "field 'mTvVPNConnectCountry'", TextView.class);
    target.mTvTimeConnect = Utils.findRequiredViewAsType(source, R.id.tv_time_connected, "field 'mTvTimeConnect'", TextView.class);
    target.tvUploadUnit = Utils.findRequiredViewAsType(source, R.id.tv_data_upload_unit, "field 'tvUploadUnit'", TextView.class);
    target.tvDownloadSpeed = Utils.findRequiredViewAsType(source, R.id.tv_data_download, "field 'tvDownloadSpeed'", TextView.class);
    target.tvUploadSpeed = Utils.findRequiredViewAsType(source, R.id.tv_data_upload, "field 'tvUploadSpeed'", TextView.class);
    target.tvDownLoadUnit = Utils.findRequiredViewAsType(source, R.id.tv_data_download_unit, "field 'tvDownLoadUnit'", TextView.class);
    target.mTvVPNConnectMessage = Utils.findRequiredViewAsType(source, R.id.tv_vpn_connect_message, "field 'mTvVPNConnectMessage'", TextView.class);
    target.mIvFlag = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'mIvFlag'", ImageView.class);
    target.mIvConnectState = Utils.findRequiredViewAsType(source, R.id.image_connect_state, "field 'mIvConnectState'", ImageView.class);
    target.mMainBackground = Utils.findRequiredView(source, R.id.layout_root, "field 'mMainBackground'");
    view = Utils.findRequiredView(source, R.id.button_connect_state, "field 'mViewButtonConnect' and method 'actionConnectVPN'");
    target.mViewButtonConnect = view;
    connectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionConnectVPN();
      }
    });
    target.mViewAnimRound = Utils.findRequiredView(source, R.id.iv_round_anim, "field 'mViewAnimRound'");
    target.mViewDefaultRound = Utils.findRequiredView(source, R.id.iv_round_default, "field 'mViewDefaultRound'");
    view = Utils.findRequiredView(source, R.id.container_pick_location, "method 'onClickChooseServerButton'");
    pickLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChooseServerButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_back, "method 'backApp'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backApp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VPNActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvVPNConnectCountry = null;
    target.mTvTimeConnect = null;
    target.tvUploadUnit = null;
    target.tvDownloadSpeed = null;
    target.tvUploadSpeed = null;
    target.tvDownLoadUnit = null;
    target.mTvVPNConnectMessage = null;
    target.mIvFlag = null;
    target.mIvConnectState = null;
    target.mMainBackground = null;
    target.mViewButtonConnect = null;
    target.mViewAnimRound = null;
    target.mViewDefaultRound = null;

    connectView.setOnClickListener(null);
    connectView = null;
    pickLocationView.setOnClickListener(null);
    pickLocationView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
