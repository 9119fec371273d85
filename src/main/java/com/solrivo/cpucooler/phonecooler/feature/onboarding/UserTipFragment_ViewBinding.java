/*
 * Takes UserTipFragment's title, content and icon views from the given root, and nulls them again
 * in unbind. The binding sets no listeners, so unbind only clears fields. It throws if called
 * twice.
 */
package com.solrivo.cpucooler.phonecooler.feature.onboarding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrivo.cpucooler.phonecooler.R;

public class UserTipFragment_ViewBinding implements Unbinder {
  private UserTipFragment target;

  @UiThread
  public UserTipFragment_ViewBinding(UserTipFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view is not the expected widget class, so
    // every layout given to the fragment must contain all three views.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_tips_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_tips_content, "field 'tvContent'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_tips_icon, "field 'ivIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserTipFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.ivIcon = null;
  }
}
