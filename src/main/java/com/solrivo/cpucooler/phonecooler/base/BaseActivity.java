package com.solrivo.cpucooler.phonecooler.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.solrivo.cpucooler.phonecooler.R;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: content from getLayoutId (getLayoutResId is the same hook under the name
 * two screens override), views bound with ButterKnife, then initTitle.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initTitle();
    }

    protected int getLayoutId() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected void initTitle() {
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    protected void setupWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** Puts a launcher shortcut that opens the one-tap cooling screen. */
    protected void createShortcut() {
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(this, getPackageName() + ".feature.shortcut.ShortcutActivity");
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(this, "one_tap_cooling")
                .setShortLabel(getString(R.string.app_name))
                .setIcon(IconCompat.createWithResource(this, R.drawable.ic_launcher))
                .setIntent(intent)
                .build();
        ShortcutManagerCompat.requestPinShortcut(this, info, null);
    }
}
