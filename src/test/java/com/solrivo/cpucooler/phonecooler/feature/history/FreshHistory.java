package com.solrivo.cpucooler.phonecooler.feature.history;

import com.solrivo.cpucooler.phonecooler.database.HistoryDatabase;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * An empty history database for this test's app, forgotten afterwards: the singleton would
 * otherwise outlive the test's app and carry its rows into later tests.
 */
public final class FreshHistory extends ExternalResource {

    private HistoryDatabase database;

    @Override
    protected void before() {
        ReflectionHelpers.setStaticField(HistoryDatabase.class, "instance", null);
        HistoryDatabase.initialize(RuntimeEnvironment.getApplication());
        database = HistoryDatabase.getInstance();
    }

    @Override
    protected void after() {
        ReflectionHelpers.setStaticField(HistoryDatabase.class, "instance", null);
    }

    public HistoryDatabase db() {
        return database;
    }

    public static String today() {
        return new SimpleDateFormat("dd - MM - yyyy", Locale.US).format(new Date());
    }
}
