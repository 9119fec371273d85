package app.clock;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ElapsedTimerTest {

    /** A new process: what the clock classes hold in memory is gone, only what they stored remains. */
    private static void restart() throws Exception {
        for (Class<?> c : new Class<?>[] {ElapsedTimer.class, TickStore.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, f.getType().isPrimitive() ? (Object) 0L : null);
                }
            }
        }
    }

    @Test
    public void totalAddsUpAcrossARestartAndAReboot() throws Exception {
        assertEquals(0, ElapsedTimer.getInstance().getElapsed());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        assertEquals(5000, ElapsedTimer.getInstance().getElapsed());

        restart();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        assertEquals(8000, ElapsedTimer.getInstance().getElapsed());

        // after a reboot the clock starts again below the stored tick: the time since boot counts
        TickStore.setLastTick(Long.MAX_VALUE);
        long sinceBoot = android.os.SystemClock.elapsedRealtime();
        assertEquals(8000 + sinceBoot, ElapsedTimer.getInstance().getElapsed());
    }
}
