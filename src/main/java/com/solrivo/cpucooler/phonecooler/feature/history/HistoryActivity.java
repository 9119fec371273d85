/*
 * Shows the stored cooling history on a calendar widget each time the screen becomes visible. On
 * every resume it reloads all records from the HistoryDatabase singleton, converts each
 * temperature string to Fahrenheit when the saved unit preference is not Celsius, passes it to the
 * calendar with its date, and then applies the calendar colours. The back arrow only finishes the
 * activity.
 */
package com.solrivo.cpucooler.phonecooler.feature.history;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.desai.vatsal.mydynamiccalendar.DynamicCalendar;
import com.solrivo.cpucooler.phonecooler.R;
import com.solrivo.cpucooler.phonecooler.base.BaseActivity;
import com.solrivo.cpucooler.phonecooler.database.HistoryDatabase;
import com.solrivo.cpucooler.phonecooler.model.CoolingRecord;
import com.solrivo.cpucooler.phonecooler.prefs.PrefsHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class HistoryActivity extends BaseActivity
{
    @OnClick(R.id.iv_history_back)
    void closeHistory()
    {
        finish();
    }

    @BindView(R.id.dynamic_calendar)
    DynamicCalendar dynamicCalendar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_history;
    }

    @Override protected void onResume()
    {
        // The calendar is filled before super.onResume and again on every resume, so records added
        // while this screen was hidden appear when the user comes back.
        fillCalendar();
        super.onResume();
    }

    private void fillCalendar()
    {
        HistoryDatabase database      = HistoryDatabase.getInstance();
        ArrayList<CoolingRecord> list = new ArrayList<>();
        // The records are added to a new list, so the loop walks this list rather than the
        // collection that getHistory returns.
        list.addAll(database.getHistory());
        // Unit 0 means Celsius
        boolean degreesInCelsius = PrefsHelper.getInt("temperature_unit", 0) == 0;

        for (CoolingRecord record : list)
        {
            String   temperatureResult;

            // Records pass through unchanged in Celsius mode. Any unit value other than 0 scales
            // the day's total drop, a difference that may hold a decimal comma, by 9/5.
            if (degreesInCelsius)
                temperatureResult = record.getTemperature();
            else
                temperatureResult = new DecimalFormat("#.#").format(Double.parseDouble(record.getTemperature().replace(',', '.')) * 1.8d);

            // The unit flag is passed with each string so the calendar receives the scale that the
            // string is in.
            dynamicCalendar.addTemperature(temperatureResult, record.getDate(), degreesInCelsius);
        }

        // The no-argument call runs only after every record has been passed in, and the colour
        // setters run after it.
        dynamicCalendar.showMonthView();
        dynamicCalendar.setCurrentDateBackgroundColor(ContextCompat.getColor(this, R.color.history_today_background));
        dynamicCalendar.setCalendarBackgroundColor(ContextCompat.getColor(this, R.color.white));
        dynamicCalendar.setHeaderTextColor(ContextCompat.getColor(this, R.color.grey_dark));
        dynamicCalendar.setDatesOfMonthTextColor(ContextCompat.getColor(this, R.color.grey_dark));
        dynamicCalendar.setCurrentDateTextColor(ContextCompat.getColor(this, R.color.blue));
    }
}
