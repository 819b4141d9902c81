/*
 * Checks FPSMonitor's per-second rates for frames and events. Both rates are 0 before any time has
 * passed. After 10 frames and 4 events and a pause of about 1.1 s, the next touch of each returns
 * a rate within loose bounds. That same rate is then reported by getFps and getEps. The output
 * counts include every touch, so frames are 1 + 10 + 1 = 12 and events are 1 + 4 + 1 = 6. clear
 * resets both the counts and the rate.
 */
package com.eltador.sdk.library.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FPSMonitorTest {

    @Test
    public void countsFramesAndEventsPerSecond() throws Exception {
        FPSMonitor monitor = new FPSMonitor();
        assertEquals(0f, monitor.touchFrame(), 0f);
        assertEquals(0f, monitor.touchEvent(), 0f);
        for (int i = 0; i < 10; i++) monitor.touchFrame();
        for (int i = 0; i < 4; i++) monitor.touchEvent();
        Thread.sleep(1100);
        float fps = monitor.touchFrame();
        float eps = monitor.touchEvent();

        // The bounds are wide because the real elapsed time depends on how long Thread.sleep
        // actually took.
        assertTrue(String.valueOf(fps), fps > 5f && fps < 10f);
        assertTrue(String.valueOf(eps), eps > 2f && eps < 4f);
        assertEquals(fps, monitor.getFps(), 0f);
        assertEquals(eps, monitor.getEps(), 0f);
        assertEquals(12, monitor.getOutputFrameCount());
        assertEquals(6, monitor.getOutputEventCount());

        monitor.clear();
        assertEquals(0, monitor.getOutputFrameCount());
        assertEquals(0f, monitor.getFps(), 0f);
    }
}
