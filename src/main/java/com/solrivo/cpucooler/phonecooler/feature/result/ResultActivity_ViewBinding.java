/*
 * Connects a ResultActivity to its layout. The constructor looks up each required view by id and
 * stores it in a field of the activity. It also attaches debounced click listeners that call the
 * activity's handler methods. unbind later clears those fields and detaches the listeners. The
 * constructor must run once before unbind, and unbind may run only once, because a second call
 * throws.
 */
package com.solrivo.cpucooler.phonecooler.feature.result;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrivo.cpucooler.phonecooler.R;
import com.solrivo.cpucooler.phonecooler.ads.RandomColorAdView;

public class ResultActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind, so null means the bindings are already gone.
   */
  private ResultActivity target;

  /**
   * The clickable views are kept here because the activity has no fields for them, and unbind
   * needs them to remove their listeners.
   */
  private View viewIvBack;

  private View viewTvRateButton;

  private View viewTvWifiButton;

  private View viewTvHelpButton;

  private View viewTvFeedbackButton;

  private View viewTvMemoryButton;

  private View viewTvJunkButton;

  private View viewTvAntivirusButton;

  /**
   * Each lookup requires the view to exist in source. The quoted text names the field or method
   * that needs it, for the error message if the view is missing.
   */
  @UiThread
  public ResultActivity_ViewBinding(ResultActivity target, View source) {
    this.target = target;

    // One local variable is reused for each clickable view in turn. Each view is stored in its own
    // field before its listener is set.
    View view;
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvSymbol = Utils.findRequiredViewAsType(source, R.id.tv_symbol, "field 'tvSymbol'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.tvSuccess = Utils.findRequiredViewAsType(source, R.id.tv_success, "field 'tvSuccess'", TextView.class);
    target.layoutResultHeader = Utils.findRequiredView(source, R.id.layout_result_header, "field 'layoutResultHeader'");
    target.layoutResultRate = Utils.findRequiredView(source, R.id.layout_result_rate, "field 'layoutResultRate'");
    target.layoutResultWifi = Utils.findRequiredView(source, R.id.layout_result_wifi, "field 'layoutResultWifi'");
    target.layoutResultMemory = Utils.findRequiredView(source, R.id.layout_result_memory, "field 'layoutResultMemory'");
    target.layoutResultJunk = Utils.findRequiredView(source, R.id.layout_result_junk, "field 'layoutResultJunk'");
    target.layoutResultAntivirus = Utils.findRequiredView(source, R.id.layout_result_antivirus, "field 'layoutResultAntivirus'");
    target.randomColorAdView = Utils.findRequiredViewAsType(source, R.id.view_ads_result, "field 'randomColorAdView'", RandomColorAdView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    target.ivTick = Utils.findRequiredViewAsType(source, R.id.iv_tick, "field 'ivTick'", ImageView.class);
    target.layoutResult = Utils.findRequiredView(source, R.id.layout_result, "field 'layoutResult'");
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onIvBack'");
    viewIvBack = view;
    // DebouncingOnClickListener filters out repeated rapid clicks before calling doClick. Each
    // listener only forwards to one handler on the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rate_button, "method 'onTvRateButtonClicked'");
    viewTvRateButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvRateButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wifi_button, "method 'onTvWifiButtonClicked'");
    viewTvWifiButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvWifiButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_help_button, "method 'onTvHelpButtonClicked'");
    viewTvHelpButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvHelpButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feedback_button, "method 'onTvFeedbackButtonClicked'");
    viewTvFeedbackButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvFeedbackButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_memory_button, "method 'onTvMemoryButtonClicked'");
    viewTvMemoryButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvMemoryButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_junk_button, "method 'onTvJunkButtonClicked'");
    viewTvJunkButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvJunkButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_antivirus_button, "method 'onTvAntivirusButtonClicked'");
    viewTvAntivirusButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvAntivirusButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResultActivity target = this.target;
    // A second unbind fails here instead of running into already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first, so the check above catches any later call.
    this.target = null;

    target.tvState = null;
    target.tvNumber = null;
    target.tvSymbol = null;
    target.tvUnit = null;
    target.tvSuccess = null;
    target.layoutResultHeader = null;
    target.layoutResultRate = null;
    target.layoutResultWifi = null;
    target.layoutResultMemory = null;
    target.layoutResultJunk = null;
    target.layoutResultAntivirus = null;
    target.randomColorAdView = null;
    target.ivCheck = null;
    target.ivTick = null;
    target.layoutResult = null;

    // Removing each listener before dropping the view stops the views from holding anonymous
    // listeners that refer to the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvRateButton.setOnClickListener(null);
    viewTvRateButton = null;
    viewTvWifiButton.setOnClickListener(null);
    viewTvWifiButton = null;
    viewTvHelpButton.setOnClickListener(null);
    viewTvHelpButton = null;
    viewTvFeedbackButton.setOnClickListener(null);
    viewTvFeedbackButton = null;
    viewTvMemoryButton.setOnClickListener(null);
    viewTvMemoryButton = null;
    viewTvJunkButton.setOnClickListener(null);
    viewTvJunkButton = null;
    viewTvAntivirusButton.setOnClickListener(null);
    viewTvAntivirusButton = null;
  }
}
