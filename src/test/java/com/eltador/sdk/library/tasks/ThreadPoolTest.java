/*
 * Covers the pool singletons and three task kinds. SingleTask runs once, LoopTask calls runTask
 * again and again until cancelled, and TimingTask runs after a delay and then once per period.
 * runTask executes on pool threads, so the helper tasks report through latches and atomic counters
 * that the test thread can wait on. The tests check execution on each pool, isRunning and cancel,
 * refusal of null, that executing a running task again interrupts it, that a loop ends after
 * runTask throws, and that a zero period gives a single run.
 */
package com.eltador.sdk.library.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ThreadPoolTest {

    /**
     * Its latch opens on the first run, so await tells the test that the task ran on the pool.
     */
    static class Once extends SingleTask {
        final CountDownLatch done = new CountDownLatch(1);

        @Override
        protected void runTask() {
            done.countDown();
        }

        @Override
        protected String TAG() {
            return "Once";
        }
    }

    /**
     * Counts iterations. The 5 ms sleep paces the loop, and an interrupt from cancel is swallowed
     * so the iteration ends quietly.
     */
    static class Loop extends LoopTask {
        final AtomicInteger runs = new AtomicInteger();

        @Override
        protected void runTask() {
            runs.incrementAndGet();
            try {
                Thread.sleep(5);
            } catch (InterruptedException ignored) {
            }
        }

        @Override
        protected String TAG() {
            return "Loop";
        }
    }

    static class Tick extends TimingTask {
        final CountDownLatch ticks;

        /**
         * Uses a zero initial delay. The latch count is how many runs the test waits for, and each
         * run counts it down by one.
         */
        Tick(long period, int count) {
            super(0, period, TimeUnit.MILLISECONDS);
            ticks = new CountDownLatch(count);
        }

        @Override
        protected void runTask() {
            ticks.countDown();
        }

        @Override
        protected String TAG() {
            return "Tick";
        }
    }

    @Test
    public void tasksRunOnEachPool() throws Exception {
        // Each pool runs its own Once, and each wait has a 5 s bound so a pool that never runs the
        // task fails the test instead of hanging.
        for (BaseThreadPool pool : new BaseThreadPool[]{CachedThreadPool.get(), FixedThreadPool.get(), SingleThreadPool.get()}) {
            Once once = new Once();
            pool.execute(once);
            assertTrue(once.done.await(5, TimeUnit.SECONDS));
        }

        Loop loop = new Loop();
        CachedThreadPool.get().execute(loop);
        while (loop.runs.get() < 3) Thread.sleep(5);
        assertTrue(CachedThreadPool.get().isRunning(loop));
        CachedThreadPool.get().cancel(loop, true);
        // isRunning is expected to turn false as soon as cancel returns, before the worker thread
        // has actually stopped.
        assertFalse(CachedThreadPool.get().isRunning(loop));
        // The first 50 ms pause lets an iteration already in progress finish. Two equal samples
        // taken 50 ms apart after that show that no new iteration started.
        Thread.sleep(50);
        int stopped = loop.runs.get();
        Thread.sleep(50);
        assertTrue(loop.runs.get() == stopped);

        Tick tick = new Tick(10, 3);
        TimingThreadPool.get().execute(tick);
        assertTrue(tick.ticks.await(5, TimeUnit.SECONDS));
        // A timing task with a period keeps running after its three ticks, so it is still tracked
        // until it is cancelled.
        assertTrue(TimingThreadPool.get().isRunning(tick));
        TimingThreadPool.get().cancel(tick, true);
        assertFalse(TimingThreadPool.get().isRunning(tick));
    }

    /**
     * With failAt at -1 it never throws and sleeps 10 s, so a second execute finds it blocked in
     * sleep. With failAt above 0 it sleeps 1 ms and throws on run number failAt. Each interrupt is
     * counted.
     */
    static class Blocking extends LoopTask {
        final AtomicInteger interrupts = new AtomicInteger();
        final AtomicInteger runs = new AtomicInteger();
        int failAt = -1;

        @Override
        protected void runTask() {
            if (runs.incrementAndGet() == failAt) throw new IllegalStateException("fail");
            try {
                Thread.sleep(failAt > 0 ? 1 : 10000);
            } catch (InterruptedException e) {
                interrupts.incrementAndGet();
            }
        }

        @Override
        protected String TAG() {
            return "Blocking";
        }
    }

    @Test
    public void nullTasksAreRefused() {
        try {
            CachedThreadPool.get().execute(null);
            fail("executed null");
        } catch (IllegalArgumentException expected) {
        }
        try {
            CachedThreadPool.get().cancel(null, true);
            fail("cancelled null");
        } catch (IllegalArgumentException expected) {
        }
        // isRunning(null) answers false, whereas execute and cancel refuse null with
        // IllegalArgumentException.
        assertFalse(CachedThreadPool.get().isRunning(null));
    }

    @Test
    public void taskExecutedTwiceIsRestartedAndFailingLoopStops() throws Exception {
        Blocking task = new Blocking();
        CachedThreadPool.get().execute(task);
        while (task.runs.get() < 1) Thread.sleep(5);
        // Executing a task that is already running is expected to interrupt its current run
        // exactly once, cutting short the 10 s sleep.
        CachedThreadPool.get().execute(task);
        for (int i = 0; i < 500 && task.interrupts.get() < 1; i++) Thread.sleep(10);
        assertEquals(1, task.interrupts.get());
        CachedThreadPool.get().cancel(task, true);

        Blocking failing = new Blocking();
        // Runs 1 and 2 sleep 1 ms and run 3 throws. The loop must then stop, and after 50 ms the
        // run count is still 3.
        failing.failAt = 3;
        CachedThreadPool.get().execute(failing);
        for (int i = 0; i < 500 && CachedThreadPool.get().isRunning(failing); i++) Thread.sleep(10);
        assertFalse(CachedThreadPool.get().isRunning(failing));
        Thread.sleep(50);
        assertEquals(3, failing.runs.get());
    }

    @Test
    public void timingTaskWithoutPeriodRunsOnce() throws Exception {
        // With period 0 and a latch of 2, the count left after 200 ms is 1, which means exactly
        // one run.
        Tick tick = new Tick(0, 2);
        TimingThreadPool.get().execute(tick);
        Thread.sleep(200);
        assertEquals(1, tick.ticks.getCount());
    }
}
