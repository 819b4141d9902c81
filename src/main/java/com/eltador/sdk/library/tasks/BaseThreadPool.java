/*
 * Base for the pool singletons: each subclass constructor sets mExecutor and mFutures, and
 * execute, cancel and shutdown keep the task-to-Future map in step with the executor.
 */
package com.eltador.sdk.library.tasks;

import android.util.Log;

import com.eltador.sdk.library.base.BaseTask;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * 线程池基类
 */
public abstract class BaseThreadPool implements IThreadPool {
    protected static final String TAG = BaseThreadPool.class.getSimpleName();

    protected ExecutorService mExecutor; // 线程池
    /**
     * Keyed by task object; an entry is added on execute and removed on cancel, so it marks a task
     * as submitted and not yet cancelled.
     */
    protected Map<BaseTask, Future<?>> mFutures;

    @Override
    public <T extends BaseTask> void execute(T task) {
        if (null == task) {
            throw new IllegalArgumentException("task is null!");
        }
        // Resubmitting a task that is still tracked first cancels the old run with interruption,
        // so one task object has at most one tracked Future.
        if (mFutures.containsKey(task)) {
            Log.w(TAG, task.getTag() + " is started... Kill it now!");
            cancel(task, true);
        }

        task.setCanStart();
        Future<?> future = mExecutor.submit(task);
        mFutures.put(task, future);

        Log.i(TAG, task.getTag() + " is executing...");
    }

    @Override
    public <T extends BaseTask> void cancel(T task, boolean mayInterruptIfRunning) {
        if (task == null) {
            throw new IllegalArgumentException("task is null!");
        }
        // stop() goes along with the Future cancel because cancel(false) alone does not halt a run
        // already in progress.
        task.stop();
        Future<?> future = mFutures.get(task);
        if (future != null) {
            future.cancel(mayInterruptIfRunning);
        }
        mFutures.remove(task);
    }

    @Override
    public <T extends BaseTask> boolean isRunning(T task) {
        if (task == null) {
            return false;
        }
        return !task.isStop();
    }

    @Override
    public void shutdown() {
        if (mExecutor != null) {
            mExecutor.shutdown();
            mFutures.clear();
        }
    }
}
