package com.solrivo.cpucooler.phonecooler.feature.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solrivo.cpucooler.phonecooler.R;
import com.solrivo.cpucooler.phonecooler.database.HistoryDatabase;
import com.solrivo.cpucooler.phonecooler.feature.history.FreshHistory;
import com.solrivo.cpucooler.phonecooler.prefs.PrefsHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShortcutActivityTest {

    @Rule
    public final FreshHistory fresh = new FreshHistory();

    private static String dropText(ShortcutActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_temperature_drop)).getText().toString();
    }

    @Test
    public void shortcutCoolsOnceAndRefusesAgainWithinThreeMinutes() {
        HistoryDatabase history = fresh.db();
        PrefsHelper.putInt("temperature", 40);
        PrefsHelper.putInt("temperature_unit", 0);
        ShortcutActivity first = Robolectric.buildActivity(ShortcutActivity.class).setup().get();
        int drop = PrefsHelper.getInt("temperature_drop", 0);
        assertTrue(drop >= 4 && drop <= 7);
        assertEquals(40 - drop, PrefsHelper.getInt("temperature", 0));
        assertTrue(dropText(first).contains(String.valueOf(drop)));
        assertEquals(FreshHistory.today(), history.getHistory().get(0).getDate());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7000));
        assertEquals(View.VISIBLE, first.findViewById(R.id.layout_result_cooling).getVisibility());

        ShortcutActivity second = Robolectric.buildActivity(ShortcutActivity.class).setup().get();
        assertEquals(second.getString(R.string.shortcut_text_cooled), dropText(second));
        assertEquals(40 - drop, PrefsHelper.getInt("temperature", 0));
        assertEquals(1, history.getHistory().size());
        assertEquals(String.valueOf(drop), history.getHistory().get(0).getValue());
    }

    @Test
    public void fahrenheitShowsTheDropAsADifference() {
        PrefsHelper.putInt("temperature_unit", 1);
        ShortcutActivity activity = Robolectric.buildActivity(ShortcutActivity.class).setup().get();
        int drop = PrefsHelper.getInt("temperature_drop", 0);
        assertTrue(dropText(activity).contains(Math.round(drop * 1.8) + activity.getString(R.string.all_fahrenheit)));
    }
}
