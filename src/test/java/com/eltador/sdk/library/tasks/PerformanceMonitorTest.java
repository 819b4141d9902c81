/*
 * Starts a PerformanceMonitor on the timing pool with no initial delay and a 20 ms period. The
 * test waits until a memory line appears under the "PerformanceMonitor" tag, then cancels the
 * task. It then expects a CPU usage line, a memory line, and a max-frequency line for every core
 * that CpuUtils reports.
 */
package com.eltador.sdk.library.tasks;

import static org.junit.Assert.assertTrue;

import com.eltador.sdk.library.utils.CpuUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PerformanceMonitorTest {

    /**
     * Matches by prefix only, because the rest of each line holds measured values that vary from
     * run to run.
     */
    private static boolean logged(String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PerformanceMonitor")) {
            if (item.msg != null && item.msg.startsWith(start)) return true;
        }
        return false;
    }

    @Test
    public void logsCpuCoresAndMemoryOnTimingPool() throws Exception {
        PerformanceMonitor monitor = new PerformanceMonitor(0, 20, TimeUnit.MILLISECONDS);
        TimingThreadPool.get().execute(monitor);
        // Polls up to 500 times at 10 ms (about 5 s) before cancelling. The asserts after that
        // only inspect lines already logged.
        for (int i = 0; i < 500 && !logged("Mem monitor"); i++) Thread.sleep(10);
        TimingThreadPool.get().cancel(monitor, true);

        assertTrue(logged("CPU usage: "));
        assertTrue(logged("Mem monitor: total pss = ["));
        for (String core : CpuUtils.getCpuCores()) {
            assertTrue(core, logged(core + " -- cpuinfo_max_freq: "));
        }
    }
}
