package com.solrivo.cpucooler.phonecooler.feature.history;

import com.solrivo.cpucooler.phonecooler.database.HistoryDatabase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** An empty history database for this test's app (the singleton outlives one test's app). */
public final class FreshHistory {

    private FreshHistory() {
    }

    public static HistoryDatabase open() {
        ReflectionHelpers.setStaticField(HistoryDatabase.class, "instance", null);
        HistoryDatabase.initialize(RuntimeEnvironment.getApplication());
        return HistoryDatabase.getInstance();
    }

    public static String today() {
        return new SimpleDateFormat("dd - MM - yyyy", Locale.US).format(new Date());
    }
}
