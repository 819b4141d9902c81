/*
 * Singleton scheduled pool with CORE_POOL_SIZE threads; TimingTask arguments are scheduled from
 * their own delay, period and unit, and other tasks go through the base submit path.
 */
package com.eltador.sdk.library.tasks;

import com.eltador.sdk.library.base.BaseTask;
import com.eltador.sdk.library.utils.SystemUtils;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

/**
 * 定时线程池
 */
public class TimingThreadPool extends BaseThreadPool {

    private static final int CORE_POOL_SIZE = SystemUtils.getDefaultThreadPoolSize();

    private TimingThreadPool() {
        mExecutor = Executors.newScheduledThreadPool(CORE_POOL_SIZE);
        mFutures = new HashMap<>();
    }

    private static final class SingletonHolder {
        private static final TimingThreadPool INSTANCE = new TimingThreadPool();
    }

    public static TimingThreadPool get() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 开启定时任务, period 不大于 0 时只执行一次
     *
     * @param task task
     */
    public void execute(TimingTask task) {
        task.setCanStart();
        ScheduledFuture<?> future;
        // Chosen only when the argument's static type is TimingTask. Period 0 or below gives one
        // run after delayTime; otherwise PerformanceMonitor's defaults, for example, run at 1000
        // ms and then every 30000 ms.
        if (task.period <= 0) {
            // The cast holds because the constructor builds mExecutor with newScheduledThreadPool.
            future = ((ScheduledExecutorService) mExecutor).schedule(task, task.delayTime, task.timeUnit);
        } else {
            future = ((ScheduledExecutorService) mExecutor).scheduleAtFixedRate(
                    task, task.delayTime, task.period,task.timeUnit);
        }
        mFutures.put(task, future);
    }

    @Override
    public <T extends BaseTask> boolean isRunning(T task) {
        // Returns false whenever no Future at all is tracked; otherwise the answer comes from the
        // task's stop flag.
        return null != mExecutor && !mFutures.isEmpty() && super.isRunning(task);
    }


}
