/*
 * Onboarding screen with a three-page ViewPager of tips and a dot indicator that follows the
 * scroll. Its start button opens MainActivity with an expand animation and closes this screen. The
 * "first" intent extra decides whether the button can appear at all: on a first launch it shows
 * only while the third page is selected.
 */
package com.solrivo.cpucooler.phonecooler.feature.onboarding;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrivo.cpucooler.phonecooler.MainActivity;
import com.solrivo.cpucooler.phonecooler.R;
import com.solrivo.cpucooler.phonecooler.base.BaseActivity;

public class UserTipActivity extends BaseActivity {

    /**
     * Read from the "first" extra in onCreate. It stays false when the extra is absent.
     */
    private boolean isFirstLaunch = false;

    @BindView(R.id.scroll) ViewPager mScroll;
    @BindView(R.id.pager_indicator) FragmentIndicator mCirclePageIndicator;
    @BindView(R.id.btn_start) View mBtnGoApp;

    private void openMainApp() {
        openActivity(MainActivity.class);
        // The transition is set right after the new activity starts and before finish closes this
        // one, so it applies to that switch.
        overridePendingTransition(R.anim.expand_in, R.anim.expand_out);
        finish();
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_onboarding;
    }

    @OnClick(R.id.btn_start)
    void goApp() {
        openMainApp();
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isFirstLaunch = getIntent().getBooleanExtra("first", false);

        if (!isFirstLaunch) {
            mBtnGoApp.setVisibility(View.GONE);
        } else {
            mBtnGoApp.setVisibility(View.GONE);
        }

        mScroll.setAdapter(new UserTipPagerAdapter(getSupportFragmentManager()));
        mScroll.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Page index plus scroll offset gives the indicator a fractional position. For
                // example, page 1 scrolled 40% gives 1.4.
                mCirclePageIndicator.setIndicatorPosition(position + positionOffset);
            }

            @Override public void onPageSelected(int position) {
                // Index 2 is the last page of the three-page adapter. Moving to any other page
                // hides the button again.
                if (position == 2 && isFirstLaunch) {
                    mBtnGoApp.setVisibility(View.VISIBLE);
                }

                if (isFirstLaunch && position != 2) {
                    mBtnGoApp.setVisibility(View.GONE);
                }
            }

            @Override public void onPageScrollStateChanged(int state) {
            }
        });

        // Three matches UserTipPagerAdapter.getCount, so each page gets exactly one dot.
        mCirclePageIndicator.setPageCount(3);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        // The Up arrow in the action bar just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }
}
