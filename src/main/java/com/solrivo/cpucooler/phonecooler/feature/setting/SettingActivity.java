/*
 * Settings screen that shows four feature switches and a temperature unit label, loads their
 * starting values in onCreate and saves each change as it happens. Tapping a row only flips its
 * switch, and that flip reaches onCheckedChanged, the single place where changes are saved, so
 * rows and switches share one save path. Values go through PrefsHelper, except the weather flag,
 * which is kept in the default SharedPreferences. The temperature unit is an int key where 1 means
 * Fahrenheit and any other value Celsius.
 */
package com.solrivo.cpucooler.phonecooler.feature.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calsalin.weather.notification.DapWeatherNotification;
import com.renrelix.fsdk.main.RenreLixSDKHelper;
import com.solrivo.cpucooler.phonecooler.R;
import com.solrivo.cpucooler.phonecooler.base.BaseActivity;
import com.solrivo.cpucooler.phonecooler.prefs.PrefsHelper;
import com.solrivo.cpucooler.phonecooler.popup.ButtonClickListener;
import com.solrivo.cpucooler.phonecooler.popup.DialogMain;

public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.sw_wifi_boost)
    Switch mSBWifiBoost;
    @BindView(R.id.sw_smart_charge)
    Switch mSBSmartCharge;
    @BindView(R.id.sw_smart_call)
    Switch mSBSmartCall;
    @BindView(R.id.sw_smart_weather)
    Switch mSBWeather;
    @BindView(R.id.temperature_unit)
    TextView mTextUnit;

    /**
     * Default SharedPreferences, assigned in initSettings; onCheckedChanged uses it for the
     * weather flag, so a weather toggle must not arrive before initSettings has run.
     */
    private SharedPreferences prefs;
    private String tag = SettingActivity.class.getName();

    /**
     * Each switch is checked before its listener is attached, so loading saved values does not
     * fire onCheckedChanged and write them straight back. Missing keys default to on for wifi
     * boost, smart charge and weather.
     */
    private void initSettings() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean isEnabledWifiBoost = PrefsHelper.get("wifi_boost", true);
        boolean isEnabledSmartCharge = PrefsHelper.get("is_enable_smartcharging", true);
        mSBSmartCharge.setChecked(isEnabledSmartCharge);
        mSBSmartCharge.setOnCheckedChangeListener(this);
        mSBWifiBoost.setChecked(isEnabledWifiBoost);
        mSBWifiBoost.setOnCheckedChangeListener(this);

        // Reads the helper's live enabled state rather than a stored flag, so this switch starts
        // out matching whatever the helper reports.
        mSBSmartCall.setChecked(RenreLixSDKHelper.isEnabled());
        mSBSmartCall.setOnCheckedChangeListener(this);

        mSBWeather.setChecked(prefs.getBoolean("du_weather_pref", true));
        mSBWeather.setOnCheckedChangeListener(this);

        // A missing key gives 0 and so Celsius; for example a stored 1 shows the Fahrenheit
        // string, while a stored 0 or 2 both show Celsius.
        int unit = PrefsHelper.get("temperature_unit", 0);
        boolean isFah = (unit == 1);
        if (isFah)
            mTextUnit.setText(getString(R.string.all_fahrenheit));
        else
            mTextUnit.setText(getString(R.string.all_celsius));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSettings();
    }

    @OnClick(R.id.layout_shortcut)
    void onCreateShortcut() {
        createShortcut();
    }

    /**
     * Row clicks only flip the switch; the change is saved in onCheckedChanged, which the flip
     * fires.
     */
    @OnClick(R.id.layout_wifi_boost)
    void changeWifiBoost() {
        mSBWifiBoost.setChecked(!mSBWifiBoost.isChecked());
    }

    @OnClick(R.id.layout_smart_charge)
    void changeSmartCharge() {
        mSBSmartCharge.setChecked(!mSBSmartCharge.isChecked());
    }

    @OnClick(R.id.layout_smart_call)
    void changeSmartCall() {
        Log.d(tag, "changeSmartCall: ");
        mSBSmartCall.setChecked(!mSBSmartCall.isChecked());
    }

    @OnClick(R.id.layout_smart_weather)
    void changeSmartWeather() {
        mSBWeather.setChecked(!mSBWeather.isChecked());
    }

    @OnClick(R.id.layout_temperature_unit)
    void changeTemperatureUnit() {
        showTemperatureUnitDialog();
    }

    /**
     * Builds the unit dialog: the positive choice stores 1 and shows Fahrenheit, the negative
     * choice stores 0 and shows Celsius, and the dialog is shown not cancelable.
     */
    public void showTemperatureUnitDialog() {

        new DialogMain(this)
                .setTitle(R.string.dialog_temp_title)
                .setContent(R.string.dialog_temp_content)
                .setType(DialogMain.DialogType.DIALOG_TEMP)
                .setIconRes(R.drawable.main_dialog_ic_top_temperature)
                .setListener(new ButtonClickListener() {
                    @Override
                    public void onPositive() {
                        PrefsHelper.put("temperature_unit", 1);

                        setFahrenheit();
                    }

                    @Override
                    public void onNegative() {
                        PrefsHelper.put("temperature_unit", 0);
                        setCelsius();
                    }
                })
                .show(false);
    }

    /**
     * Stores 0 and updates the label, the same two steps setFahrenheit performs with 1.
     */
    private void setCelsius() {
        PrefsHelper.put("temperature_unit", 0);
        mTextUnit.setText(getString(R.string.all_celsius));
    }

    private void setFahrenheit() {
        PrefsHelper.put("temperature_unit", 1);
        mTextUnit.setText(getString(R.string.all_fahrenheit));
    }

    @OnClick(R.id.iv_back)
    void onBack() {
        finish();
    }

    /**
     * Dispatches on the switch id.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.sw_wifi_boost:
                PrefsHelper.put("wifi_boost", isChecked);
                break;
            case R.id.sw_smart_charge:
                PrefsHelper.put("is_enable_smartcharging", isChecked);
                break;
            // This branch flips the helper by asking its current state, not by reading isChecked.
            // The switch and the helper therefore stay in agreement only while they start out
            // equal, which initSettings arranges.
            case R.id.sw_smart_call:
                Log.d(tag, "onCheckedChanged: ");
                if (!RenreLixSDKHelper.isEnabled()) {
                    RenreLixSDKHelper.enable();
                } else {
                    RenreLixSDKHelper.disable();
                }
                break;
            // Sets both notification kinds to isChecked, then stores it under the key initSettings
            // reads back; apply writes in the background.
            case R.id.sw_smart_weather:
                DapWeatherNotification dapWeatherNotification = DapWeatherNotification.getInstance(getApplicationContext());
                if (isChecked) {
                    dapWeatherNotification.setPushElevatingTemperature(true);
                    dapWeatherNotification.setPushTodayTomorrowWeather(true);
                } else {
                    dapWeatherNotification.setPushElevatingTemperature(false);
                    dapWeatherNotification.setPushTodayTomorrowWeather(false);
                }
                prefs.edit().putBoolean("du_weather_pref", isChecked).apply();
                break;
            default:
                break;
        }
    }
}
