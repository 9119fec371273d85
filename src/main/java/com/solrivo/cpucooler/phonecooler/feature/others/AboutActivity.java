/*
 * Shows the app's version name from the package manager and offers back, feedback and policy
 * actions, with clicks routed in through AboutActivity_ViewBinding. Feedback taps pass through a
 * boolean gate, so a quick burst of taps sends one email request.
 */
package com.solrivo.cpucooler.phonecooler.feature.others;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrivo.cpucooler.phonecooler.R;
import com.solrivo.cpucooler.phonecooler.base.BaseActivity;
import com.solrivo.cpucooler.phonecooler.cooling.DeviceUtils;

public class AboutActivity extends BaseActivity {
    private boolean feedbackClicked = false;
    @BindView(R.id.tv_version_app)
    TextView tvVersionApp;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @OnClick(R.id.iv_about_back)
    void closeAbout() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If getPackageInfo throws, the exception is printed and the version text keeps whatever
        // the layout set.
        try {
            String versionName = getPackageManager().getPackageInfo(
                    getPackageName(), 0).versionName;
            tvVersionApp.setText(versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.layout_feedback)
    void openFeedback() {
        // Every tap, accepted or not, schedules a reset 400 ms later: a tap at 0 ms sends, one at
        // 200 ms is dropped, and one at 450 ms sends again because the first reset has run.
        if (!feedbackClicked) {
            feedbackClicked = true;
            DeviceUtils.sendFeedbackEmail(this);
        }
        // Ignore repeated taps for a short moment
        new Handler().postDelayed(new Runnable() {
            public void run() {
                feedbackClicked = false;
            }
        }, 400L);
    }

    @OnClick(R.id.layout_policy)
    void openPolicy() {
        openActivity(PolicyActivity.class);
    }
}
