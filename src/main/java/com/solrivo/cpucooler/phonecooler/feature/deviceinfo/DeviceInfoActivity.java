/*
 * Shows a device information screen: a header with manufacturer and model above a list of label
 * and value rows. initViews formats the stored temperature in the chosen unit, builds the header
 * and wraps the adapter in an animating adapter. It then starts a background task. That task
 * gathers memory, hardware, battery, screen and storage figures into InfoItem rows off the main
 * thread and gives them to the adapter when done, so the list is empty until then.
 */
package com.solrivo.cpucooler.phonecooler.feature.deviceinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.belvilio.systempanel.device.Memory;
import com.solrivo.cpucooler.phonecooler.R;
import com.solrivo.cpucooler.phonecooler.base.BaseActivity;
import com.solrivo.cpucooler.phonecooler.cooling.DeviceUtils;
import com.solrivo.cpucooler.phonecooler.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.Locale;

import org.common.android.utils.ViewHolderUtils;
import org.common.android.utils.adapter.animation.ListAnimationAdapter;

public class DeviceInfoActivity extends BaseActivity {

    @BindView(R.id.lv_items)
    ListView lvItemInfo;

    private DeviceInfoAdapter infoAdapter;

    /**
     * Holds the placeholder until initViews replaces it; the background task reads it later.
     */
    private String temperatureText;

    public DeviceInfoActivity() {
        temperatureText = "Unknow";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // unit 1 means Fahrenheit, anything else Celsius
        boolean isCelsius = PrefsHelper.getInt("temperature_unit", 0) != 1;
        // 34 is used when no temperature has been stored.
        int temperature = PrefsHelper.getInt("temperature", 34);
        if (isCelsius) {
            temperatureText = String.format(Locale.US, "%d", temperature) + getString(R.string.all_celsius);
        } else {
            // In Fahrenheit DeviceUtils does the conversion. In Celsius the integer is printed as
            // is, so 34 becomes "34" followed by the Celsius suffix.
            temperatureText = DeviceUtils.celsiusToFahrenheitString(temperature) + getString(R.string.all_fahrenheit);
        }

        // Inflated with no parent because the ListView attaches it as a header.
        View view = LayoutInflater.from(this).inflate(R.layout.view_header_info_device, null);
        TextView tvManu = ViewHolderUtils.get(view, R.id.tv_text_manu);
        tvManu.setText(valueOrUnknown(Build.MANUFACTURER));

        TextView tvDeviceName = ViewHolderUtils.get(view, R.id.tv_device_name);
        String deviceName = valueOrUnknown(Build.MODEL);
        tvDeviceName.setText(deviceName);

        // The header is added before the adapter is set, the order ListView has long required for
        // header views.
        lvItemInfo.addHeaderView(view);
        infoAdapter = new DeviceInfoAdapter(this);
        ListAnimationAdapter animationAdapter = new ListAnimationAdapter(infoAdapter);
        animationAdapter.setListView(lvItemInfo);
        lvItemInfo.setAdapter(animationAdapter);
        initData();
    }

    private void initData() {
        // Called last, so temperatureText is already formatted when the task reads it.
        new LoadDeviceInfoTask(this).execute();
    }

    @OnClick(R.id.iv_device_info_back)
    void closeDevice() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_info;
    }

    /**
     * Substitutes the localized unknown string when the value is null or empty.
     */
    private String valueOrUnknown(String value) {
        return TextUtils.isEmpty(value) ? getString(R.string.deviceinfo_unknow) : value;
    }

    private class LoadDeviceInfoTask extends AsyncTask<Void, Void, ArrayList<InfoItem>> {

        private Context context;

        public LoadDeviceInfoTask(Context context) {
            this.context = context;
        }

        @Override
        protected ArrayList<InfoItem> doInBackground(Void... params) {
            // Runs on a worker thread; only the finished list is handed back to the main thread.
            return loadInfo(params);
        }

        protected ArrayList<InfoItem> loadInfo(Void... params) {
            ArrayList<InfoItem> items = new ArrayList<>();
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(memInfo);

            // bytes to megabytes
            float totalMemory = Memory.totalMemory;
            float availableMemory = memInfo.availMem;
            totalMemory /= 1024.0f * 1024.0f;
            availableMemory /= 1024.0f * 1024.0f;
            // Example: 4096 MB total and 1024 MB available give 25, which is truncated to an int
            // when shown.
            double availableMemoryPercent = 100 * availableMemory / totalMemory;

            items.add(new InfoItem(getString(R.string.deviceinfo_serial), valueOrUnknown(Build.SERIAL)));
            items.add(new InfoItem(getString(R.string.deviceinfo_brand), valueOrUnknown(Build.BRAND)));
            items.add(new InfoItem(getString(R.string.deviceinfo_cpu_temp), valueOrUnknown(temperatureText)));
            items.add(new InfoItem(getString(R.string.deviceinfo_hardware), valueOrUnknown(Build.HARDWARE)));
            items.add(new InfoItem(getString(R.string.deviceinfo_screen_resolution), valueOrUnknown(String.valueOf(DeviceUtils.getScreenResolution(context))) + " pixels"));
            items.add(new InfoItem(getString(R.string.deviceinfo_capacity), valueOrUnknown(String.valueOf(DeviceUtils.getBatteryCapacity(context)) + "mAh")));
            // Megabyte values are truncated, not rounded, to whole numbers.
            items.add(new InfoItem(getString(R.string.deviceinfo_total_ram), valueOrUnknown(String.valueOf((int)totalMemory) + "MB")));
            items.add(new InfoItem(getString(R.string.deviceinfo_available_ram), valueOrUnknown(String.valueOf((int)availableMemory)) + "MB (" + (int) availableMemoryPercent + "%)"));

            // If reading storage fails, both storage rows are shown as "-", so the list keeps the
            // same rows.
            try {
                // Three divisions by 1024 turn bytes into gigabytes: 68719476736 bytes gives
                // 64.00.
                float availableRom = DeviceUtils.getAvailableStorageSize() / 1024.0f / 1024.0f / 1024.0f;
                float totalRom = DeviceUtils.getInternalStorageTotal() / 1024.0f / 1024.0f / 1024.0f;
                // Formatted with the default locale, so the decimal separator follows the user's
                // language.
                items.add(new InfoItem(getString(R.string.deviceinfo_internal_store), String.format(Locale.getDefault(), "%.2f", totalRom) + " GB"));
                items.add(new InfoItem(getString(R.string.deviceinfo_available_store),
                        String.format(Locale.getDefault(), "%.2f", availableRom) + " GB (" + (int) (100.0 * availableRom / totalRom) + "%)"));
            } catch (Exception e) {
                items.add(new InfoItem(getString(R.string.deviceinfo_internal_store), "-"));
                items.add(new InfoItem(getString(R.string.deviceinfo_available_store), "-"));
                e.printStackTrace();
            }
            return items;
        }

        protected void showInfo(ArrayList<InfoItem> items) {
            infoAdapter.setItems(items);
            infoAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onPostExecute(ArrayList<InfoItem> items) {
            showInfo(items);
        }
    }

    /**
     * One row of the list, a label and its display value, read by DeviceInfoAdapter.
     */
    class InfoItem {
        public String title;
        public String value;

        InfoItem(String title, String value) {
            this.title = title;
            this.value = value;
        }
    }

}
