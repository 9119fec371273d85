/*
 * Assigns PolicyActivity's WebView, LoadingView and toolbar title from the view tree and routes
 * the toolbar back icon to onBackClick. unbind clears those fields and the listener.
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
import com.solrivo.cpucooler.phonecooler.views.LoadingView;

public class PolicyActivity_ViewBinding implements Unbinder {
    private PolicyActivity target;

    private View backView;

    @UiThread
    public PolicyActivity_ViewBinding(final PolicyActivity target, View source) {
        this.target = target;

        View view;
        target.mWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebview'", WebView.class);
        // Each required lookup throws if the id is absent or of another type. mLoadingView must be
        // a LoadingView because the page callbacks call its show and hide methods.
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'mLoadingView'", LoadingView.class);
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "method 'onBackClick'");
        backView = view;
        // The debouncing listener ignores extra clicks until the main thread handles the first, so
        // a double tap finishes the activity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PolicyActivity target = this.target;
        // Calling unbind again after target was cleared throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebview = null;
        target.mLoadingView = null;
        target.tvToolbarTitle = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
