package com.solrivo.cpucooler.phonecooler.feature.history;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrivo.cpucooler.phonecooler.R;
import com.solrivo.cpucooler.phonecooler.database.HistoryDatabase;
import com.solrivo.cpucooler.phonecooler.prefs.PrefsHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    @Rule
    public final FreshHistory fresh = new FreshHistory();

    private static String allText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(allText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    private static String otherDayThisMonth() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        return new SimpleDateFormat("dd - MM - yyyy", Locale.US).format(day.getTime());
    }

    @Test
    public void historyShowsTheSavedDays() {
        HistoryDatabase history = fresh.db();
        history.insertHistory(1000L, "3", otherDayThisMonth());
        history.insertHistory(2000L, "5.5", FreshHistory.today());
        PrefsHelper.putInt("temperature_unit", 0);
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        String calendar = allText(activity.findViewById(R.id.dynamic_calendar));
        assertTrue(calendar, calendar.contains("3\u00b0C"));
        assertTrue(calendar, calendar.contains("5.5\u00b0C"));
    }

    @Test
    public void fahrenheitScalesADecimalCommaTotal() {
        fresh.db().insertHistory(2000L, "5,5", FreshHistory.today());
        PrefsHelper.putInt("temperature_unit", 1);
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        String calendar = allText(activity.findViewById(R.id.dynamic_calendar));
        assertTrue(calendar, calendar.contains(new java.text.DecimalFormat("#.#").format(9.9) + "\u00b0F"));
    }
}
