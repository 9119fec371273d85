/*
 * Assigns HelpActivity's WebView and toolbar title fields from the view tree and makes the toolbar
 * back icon call closeHelp. unbind nulls those fields and detaches the listener.
 */
package com.solrivo.cpucooler.phonecooler.feature.others;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrivo.cpucooler.phonecooler.R;

public class HelpActivity_ViewBinding implements Unbinder {
    private HelpActivity target;

    private View backView;

    @UiThread
    public HelpActivity_ViewBinding(final HelpActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has another type, so a mismatched
        // layout fails while binding rather than later in loadHelpPage.
        target.mWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebview'", WebView.class);
        target.tvTitleHelp = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitleHelp'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "method 'closeHelp'");
        // backView is kept only so unbind can remove its listener.
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeHelp();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HelpActivity target = this.target;
        // Unbinding twice throws because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebview = null;
        target.tvTitleHelp = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
