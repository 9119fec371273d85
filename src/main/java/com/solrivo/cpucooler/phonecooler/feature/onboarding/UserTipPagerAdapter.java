/*
 * Supplies three onboarding pages to a ViewPager, building each page fresh from the same index in
 * four parallel resource arrays. The page count is the length of layoutIds, so all four arrays
 * must stay the same length or getItem throws for the missing index.
 */
package com.solrivo.cpucooler.phonecooler.feature.onboarding;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.solrivo.cpucooler.phonecooler.R;

public class UserTipPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * All three pages share one layout and differ only in icon and text.
     */
    private static final int[] layoutIds = {
            R.layout.view_onboarding,
            R.layout.view_onboarding,
            R.layout.view_onboarding
    };

    private static final int[] iconIds = {
            R.drawable.onboarding_ic_background_1,
            R.drawable.onboarding_ic_background_2,
            R.drawable.onboarding_ic_background_3,
    };

    private static final int[] titleIds = {
            R.string.onboarding_title_1,
            R.string.onboarding_title_2,
            R.string.onboarding_title_3,
    };
    private static final int[] summaryIds = {
            R.string.onboarding_summary_1,
            R.string.onboarding_summary_2,
            R.string.onboarding_summary_3,
    };

    public UserTipPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return UserTipFragment.newInstance(
                layoutIds[position],
                iconIds[position],
                titleIds[position],
                summaryIds[position]
        );
    }

    @Override
    public int getCount() {
        return layoutIds.length;
    }
}
