/*
 * Singleton pool with CORE_POOL_SIZE worker threads, read once from SystemUtils when the class
 * loads; it adds a LoopTask warning in front of the shared execute path.
 */
package com.eltador.sdk.library.tasks;

import android.util.Log;

import com.eltador.sdk.library.base.BaseTask;
import com.eltador.sdk.library.utils.SystemUtils;

import java.util.HashMap;
import java.util.concurrent.Executors;

/**
 * 固定大小的线程池
 */
public class FixedThreadPool extends BaseThreadPool {

    private static final String TAG = "FixedThreadPool";
    private static final int CORE_POOL_SIZE = SystemUtils.getDefaultThreadPoolSize();

    private FixedThreadPool() {
        mExecutor = Executors.newFixedThreadPool(CORE_POOL_SIZE);
        mFutures = new HashMap<>();
    }

    private static final class SingletonHolder {
        private static final FixedThreadPool INSTANCE = new FixedThreadPool();
    }

    @Override
    public <T extends BaseTask> void execute(T task) {
        // A LoopTask's run returns only once it is stopped, so it holds a worker thread the whole
        // time; the task is still submitted, and the log only warns.
        if (task instanceof LoopTask) {
            Log.w(TAG, "execute() called with:[" + task + "], may not execute!!, PLZ use CachedThreadPool");
        }
        super.execute(task);
    }

    public static FixedThreadPool get() {
        return SingletonHolder.INSTANCE;
    }
}
