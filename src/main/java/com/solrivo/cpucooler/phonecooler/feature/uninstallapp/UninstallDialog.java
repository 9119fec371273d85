/*
 * Shows, as a dialog-style activity, how much space a just-removed app freed, with a native ad
 * below it. The receiver calls newInstance with a byte count, which is formatted into a string and
 * passed in the DATA_UNINSTALL extra. onCreate reads that string back into the header and starts
 * the ad load. The view fields are filled through UninstallDialog_ViewBinding and must be bound
 * before onCreate uses them.
 */
package com.solrivo.cpucooler.phonecooler.feature.uninstallapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.belvilio.af.util.StringUtil;
import com.solrivo.cpucooler.phonecooler.MainActivity;
import com.solrivo.cpucooler.phonecooler.R;
import com.solrivo.cpucooler.phonecooler.ads.AdPreferences;
import com.solrivo.cpucooler.phonecooler.ads.RandomColorAdView;
import com.solrivo.cpucooler.phonecooler.base.BaseActivityDialog;

public class UninstallDialog extends BaseActivityDialog {

    /**
     * Extra key that carries the already formatted size string from newInstance to onCreate.
     */
    public static final String DATA_UNINSTALL = "DATA_UNINSTALL";

    @BindView(R.id.view_ads_uninstall)
    RandomColorAdView randomColorAdView;
    @BindView(R.id.tv_dl_data_memory)
    TextView mDataHeader;
    @BindView(R.id.view_ads)
    View viewAdsRoot;

    private AdPreferences adConfig;

    public static void newInstance(final Context context, long pkgSize) {
        // Bytes are divided by 1024 before formatting, so formatMemory receives kilobytes; for
        // example, 5,242,880 bytes becomes 5120.
        String size = String.valueOf(StringUtil.formatMemory(pkgSize / 1024));
        Intent intent = new Intent(context, UninstallDialog.class);
        intent.putExtra(DATA_UNINSTALL, size);
        // NEW_TASK is needed because the caller can be a non-activity context, such as the
        // broadcast receiver.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected Object getLayoutId() {
        return R.layout.dialog_uninstall;
    }

    public void showDataSize(String size) {
        // The size fills the format argument of the string resource, and the result is rendered as
        // HTML, so markup in the resource appears as styled text.
        mDataHeader.setText(Html.fromHtml(getString(R.string.ad_dialog_uninstall, size)));
    }

    @OnClick(R.id.dl_close)
    void doClose() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adConfig = AdPreferences.getInstance(this);
        // Must come after super.onCreate so the bound header view exists.
        showDataSize(getIntent().getStringExtra(DATA_UNINSTALL));
        // Placements and live flags for both networks are read under the "nt_uninstall" keys. When
        // the ad view is dismissed, the listener replays its entrance animation.
        randomColorAdView.loadAd(adConfig.getFanStringOrEmpty("nt_uninstall"), adConfig.getGadStringOrEmpty("nt_uninstall")
                , adConfig.getFanBoolean("nt_uninstall_live"), adConfig.getGadBoolean("nt_uninstall_live"), new RandomColorAdView.DismissListener() {
                    @Override
                    public void onDismiss() {
                        randomColorAdView.playEntranceAnimation();
                    }
                });
    }

    @OnClick(R.id.layout_content)
    public void onViewClicked() {
        // Tapping the content opens the main screen and closes the dialog, so the dialog is not
        // left on the back stack.
        openActivity(MainActivity.class);
        finish();
    }
}
