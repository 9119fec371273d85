package app.clock;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Process-wide singleton whose running total survives restarts through TickStore, so time
 * accumulates across sessions.
 */
public class ElapsedTimer {
	private final List queue = new LinkedList();
	private final List history = new ArrayList();
	private static ElapsedTimer instance;
	private boolean running;
	private Handler handler;

	private ElapsedTimer() {
		handler = new Handler(Looper.getMainLooper());
		running = false;

	}

	public static ElapsedTimer getInstance() {
		if (instance == null) {
			synchronized (ElapsedTimer.class) {
				if (instance == null) {
					instance = new ElapsedTimer();
				}
			}
		}

		return instance;
	}

	/**
	 * Synchronized so two callers cannot both read the same last tick and add the same interval
	 * twice.
	 */
	private synchronized long updateElapsed() {
		long currentTick = SystemClock.elapsedRealtime();

		// Gets the last tick.
		long lastTick = TickStore.getLastTick();

		// Updates the last clock tick.
		TickStore.setLastTick(currentTick);

		// Calculates the new tick.
		long tick = (0 == lastTick) ? 0 : (currentTick >= lastTick) ? currentTick - lastTick : currentTick;

		long total = (tick + TickStore.getTotal());

		// Updates the new total.
		TickStore.setTotal(total);

		return total;
	}

	public long getElapsed() {
		return updateElapsed();
	}
}
