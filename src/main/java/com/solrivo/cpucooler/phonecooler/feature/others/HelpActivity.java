/*
 * Shows a bundled HTML help page in a WebView, picking a translation from the app assets by device
 * language and falling back to the English page. The page and the toolbar title are set once from
 * onCreate, right after super.onCreate.
 */
package com.solrivo.cpucooler.phonecooler.feature.others;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrivo.cpucooler.phonecooler.R;
import com.solrivo.cpucooler.phonecooler.base.BaseActivity;

import java.io.InputStream;
import java.util.Locale;

public class HelpActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebView mWebview;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitleHelp;

    private void loadHelpPage() {
        try {
            tvTitleHelp.setText(R.string.main_menu_help);
            String page = "file:///android_asset/web_en.html";
            // Use the page for the device language when the assets have one
            try {
                // For a device language of "fr" this tries web_fr.html. AssetManager.open throws
                // when that asset is absent, so the catch leaves page at web_en.html.
                String html = "web_" + Locale.getDefault().getLanguage()
                        + ".html";
                InputStream ims = getAssets().open(html);
                if (null != ims) {
                    page = "file:///android_asset/" + html;
                    ims.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.mWebview.loadUrl(page);
            // The page-start and page-finish callbacks only delegate to WebViewClient, so page
            // events get default handling.
            mWebview.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                public void onPageStarted(WebView view, String url,
                                          Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // The default handling cancels the load
                    super.onReceivedSslError(view, handler, error);
                }
            });
        } catch (Exception e) {
            // Any other failure, such as a null view, is printed and can leave the WebView without
            // a page.
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }

    @OnClick(R.id.iv_toolbar_back)
    void closeHelp() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // loadHelpPage uses tvTitleHelp and mWebview, so it must run after super.onCreate has
        // bound them.
        super.onCreate(savedInstanceState);
        loadHelpPage();
    }
}
