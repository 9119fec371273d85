package com.solrivo.cpucooler.phonecooler.feature.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.renrelix.fsdk.main.RenreLixSDKHelper;
import com.solrivo.cpucooler.phonecooler.R;
import com.solrivo.cpucooler.phonecooler.prefs.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void eachSwitchStoresItsValue() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Taps.click(activity.findViewById(R.id.layout_wifi_boost));
        assertFalse(PrefsHelper.getBoolean("wifi_boost", true));
        Taps.click(activity.findViewById(R.id.layout_smart_charge));
        assertFalse(PrefsHelper.getBoolean("is_enable_smartcharging", true));
        Taps.click(activity.findViewById(R.id.layout_smart_weather));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("du_weather_pref", true));
        boolean smartCall = RenreLixSDKHelper.isEnabled();
        Taps.click(activity.findViewById(R.id.layout_smart_call));
        assertNotEquals(smartCall, RenreLixSDKHelper.isEnabled());
        Taps.click(activity.findViewById(R.id.layout_wifi_boost));
        assertTrue(PrefsHelper.getBoolean("wifi_boost", false));
    }

    @Test
    public void shortcutRowPinsTheOneTapCoolingShortcut() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Taps.click(activity.findViewById(R.id.layout_shortcut));
        List<ShortcutInfo> pinned = activity.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("com.solrivo.cpucooler.phonecooler.feature.shortcut.ShortcutActivity", pinned.get(0).getIntent().getComponent().getClassName());
    }

    @Test
    public void unitDialogStoresTheChosenUnit() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Taps.click(activity.findViewById(R.id.layout_temperature_unit));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Taps.click(dialog.findViewById(R.id.tv_positive_button));
        assertEquals(1, PrefsHelper.getInt("temperature_unit", 0));
        assertEquals(activity.getString(R.string.all_fahrenheit),
                ((TextView) activity.findViewById(R.id.temperature_unit)).getText().toString());

        Taps.click(activity.findViewById(R.id.layout_temperature_unit));
        Taps.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_negative_button));
        assertEquals(0, PrefsHelper.getInt("temperature_unit", 1));
    }
}
