package app.clock;

import com.solrivo.cpucooler.phonecooler.prefs.PrefsHelper;

/** ElapsedTimer's last clock tick and running total, kept in the app's preferences. */
class TickStore {

	static long getLastTick() {
		return PrefsHelper.getLong("elapsed_last_tick", 0L);
	}

	static void setLastTick(long tick) {
		PrefsHelper.putLong("elapsed_last_tick", tick);
	}

	static long getTotal() {
		return PrefsHelper.getLong("elapsed_total", 0L);
	}

	static void setTotal(long total) {
		PrefsHelper.putLong("elapsed_total", total);
	}
}
