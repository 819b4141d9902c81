package com.eltador.sdk.library.tasks;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ThreadPoolTest {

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
        assertFalse(CachedThreadPool.get().isRunning(loop));
        Thread.sleep(50);
        int stopped = loop.runs.get();
        Thread.sleep(50);
        assertTrue(loop.runs.get() == stopped);

        Tick tick = new Tick(10, 3);
        TimingThreadPool.get().execute(tick);
        assertTrue(tick.ticks.await(5, TimeUnit.SECONDS));
        assertTrue(TimingThreadPool.get().isRunning(tick));
        TimingThreadPool.get().cancel(tick, true);
        assertFalse(TimingThreadPool.get().isRunning(tick));
    }
}
