/*
 * Puts HistoryActivity's calendar view into its field and sends taps on the back arrow to
 * closeHistory, all looked up in the given source view. unbind reverses both steps. The
 * constructor throws if either view is missing, and unbind may run only once.
 */
package com.solrivo.cpucooler.phonecooler.feature.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.desai.vatsal.mydynamiccalendar.DynamicCalendar;
import com.solrivo.cpucooler.phonecooler.R;

public class HistoryActivity_ViewBinding implements Unbinder {
  private HistoryActivity target;

  private View backButtonView;

  @UiThread
  public HistoryActivity_ViewBinding(final HistoryActivity target, View source) {
    this.target = target;

    View view;
    target.dynamicCalendar = Utils.findRequiredViewAsType(source, R.id.dynamic_calendar, "field 'dynamicCalendar'", DynamicCalendar.class);
    view = Utils.findRequiredView(source, R.id.iv_history_back, "method 'closeHistory'");
    backButtonView = view;
    // The debouncing listener forwards a tap to closeHistory and drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeHistory();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dynamicCalendar = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
