package com.solrivo.cpucooler.phonecooler.feature.deviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.solrivo.cpucooler.phonecooler.R;
import com.solrivo.cpucooler.phonecooler.prefs.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoActivityTest {

    @Test
    public void deviceInfoListsItsRows() throws Exception {
        PrefsHelper.putInt("temperature", 36);
        PrefsHelper.putInt("temperature_unit", 0);
        DeviceInfoActivity activity = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_items);
        for (int i = 0; i < 250 && list.getAdapter().getCount() < 11; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1 + 10, list.getAdapter().getCount());
        List<String> labels = new ArrayList<>();
        String temperature = null;
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            String label = ((TextView) row.findViewById(R.id.tv_scene_label)).getText().toString();
            labels.add(label);
            if (label.equals(activity.getString(R.string.deviceinfo_cpu_temp))) {
                temperature = ((TextView) row.findViewById(R.id.tv_time_show)).getText().toString();
            }
        }
        assertTrue(labels.toString(), labels.contains(activity.getString(R.string.deviceinfo_total_ram)));
        assertTrue(labels.toString(), labels.contains(activity.getString(R.string.deviceinfo_available_store)));
        assertEquals("36" + activity.getString(R.string.all_celsius), temperature);
    }
}
