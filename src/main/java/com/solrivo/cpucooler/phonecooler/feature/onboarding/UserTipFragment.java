/*
 * One onboarding page whose layout, icon, title and description resource ids arrive in the
 * arguments Bundle. newInstance stores the four ids, onCreate reads them back, and onCreateView
 * inflates the chosen layout, binds the three views and fills them. The ids live in the arguments,
 * so the page can be rebuilt from its saved arguments.
 */
package com.solrivo.cpucooler.phonecooler.feature.onboarding;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrivo.cpucooler.phonecooler.R;

public class UserTipFragment extends Fragment
{
    @BindView(R.id.tv_tips_title) TextView tvTitle;
    @BindView(R.id.tv_tips_content) TextView tvContent;
    @BindView(R.id.iv_tips_icon) ImageView ivIcon;

    /**
     * These are resource ids read from the arguments. getInt gives 0 for any key that is absent.
     */
    private int layoutRes;
    private int iconRes;
    private int titleRes;
    private int describeRes;

    public static UserTipFragment newInstance(
            int layout,
            int icon,
            int title,
            int describe)
    {
        UserTipFragment fragment = new UserTipFragment();
        Bundle          args     = new Bundle();

        args.putInt("layout", layout);
        args.putInt("icon", icon);
        args.putInt("title", title);
        args.putInt("describe", describe);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The page must be built through newInstance, because the four ids are read from the
        // Bundle it sets.
        Bundle args = getArguments();

        titleRes = args.getInt("title");
        describeRes = args.getInt("describe");
        layoutRes = args.getInt("layout");
        iconRes = args.getInt("icon");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        View rootView = null;

        try
        {
            rootView = inflater.inflate(layoutRes, container, false);
            // Binding needs the inflated root, and it must finish before the title, content and
            // icon are filled in below.
            ButterKnife.bind(this, rootView);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        tvTitle.setText(getString(titleRes));
        tvContent.setText(getString(describeRes));
        ivIcon.setImageResource(iconRes);

        return rootView;
    }
}
