/*
 * Connects an AboutActivity to its inflated view tree. The constructor assigns tvVersionApp and
 * wires three click listeners that call openPolicy, openFeedback and closeAbout, and unbind undoes
 * all of it. The three stored views are kept only so unbind can remove their listeners.
 */
package com.solrivo.cpucooler.phonecooler.feature.others;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrivo.cpucooler.phonecooler.R;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    private View policyView;
    private View feedbackView;
    private View backView;

    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView and findRequiredViewAsType throw if the id is missing or the view has
        // the wrong type, naming the field or method in the message, so a layout change fails here
        // at bind time.
        target.tvVersionApp = Utils.findRequiredViewAsType(source, R.id.tv_version_app, "field 'tvVersionApp'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_policy, "method 'openPolicy'");
        policyView = view;
        // DebouncingOnClickListener drops further clicks until the main thread has handled the
        // current one, and this sits in front of the activity's own feedback gate.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openPolicy();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_feedback, "method 'openFeedback'");
        feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openFeedback();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_about_back, "method 'closeAbout'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeAbout();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call finds target null and throws. Otherwise target is cleared first so the
        // binding cannot be used again, then each field and listener is released.
        AboutActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvVersionApp = null;

        policyView.setOnClickListener(null);
        policyView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
