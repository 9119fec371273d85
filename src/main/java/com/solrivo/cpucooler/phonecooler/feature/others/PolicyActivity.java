/*
 * Displays the bundled policy page in a WebView with a LoadingView overlay that follows the page's
 * progress. The overlay is shown when a load starts, hidden when it finishes, and switched to an
 * error state when a load fails. The toolbar title comes from initTitle, and loading starts from
 * onCreate.
 */
package com.solrivo.cpucooler.phonecooler.feature.others;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrivo.cpucooler.phonecooler.R;
import com.solrivo.cpucooler.phonecooler.base.BaseActivity;
import com.solrivo.cpucooler.phonecooler.views.LoadingView;

public class PolicyActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebView mWebview;
    @BindView(R.id.layout_loading)
    LoadingView mLoadingView;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    /** Set by a failed load, so that the blank page loaded after it keeps the error showing. */
    private boolean loadFailed;

    private void loadPolicyPage() {
        try {
            mWebview.loadUrl("file:///android_asset/policy.html");
            // These WebView callbacks are the only place mLoadingView changes state, so the
            // overlay depends entirely on them.
            mWebview.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (!loadFailed) {
                        mLoadingView.hide();
                    }
                }

                public void onPageStarted(WebView view, String url,
                                          Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    if (!loadFailed) {
                        mLoadingView.showLoading();
                    }
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    // After marking the error, the view loads about:blank so the failed page's
                    // content is replaced.
                    loadFailed = true;
                    mLoadingView.showMessage();
                    view.loadUrl("about:blank");
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // The default handling cancels the load
                    super.onReceivedSslError(view, handler, error);
                }
            });
        } catch (Exception e) {
            // A failure while setting up the load is printed and leaves the loading overlay as it
            // was.
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    protected void initTitle() {
        // This reads tvToolbarTitle, so the views must be bound before it is called.
        this.tvToolbarTitle.setText(R.string.policy_title);
    }

    @OnClick(R.id.iv_toolbar_back)
    void onBackClick() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page loads once per creation, so a recreated activity loads it again.
        loadPolicyPage();
    }
}
