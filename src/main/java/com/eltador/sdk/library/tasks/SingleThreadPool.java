/*
 * Singleton pool backed by one worker thread, so submitted tasks run one after another in
 * submission order; a LoopTask here holds that thread until it stops.
 */
package com.eltador.sdk.library.tasks;

import java.util.HashMap;
import java.util.concurrent.Executors;

/**
 * 单线程池
 */
public class SingleThreadPool extends BaseThreadPool {

    private static final String TAG = "SingleThreadPool";

    private SingleThreadPool() {
        mExecutor = Executors.newSingleThreadExecutor();
        mFutures = new HashMap<>();
    }

    private static final class SingletonHolder {
        private static final SingleThreadPool INSTANCE = new SingleThreadPool();
    }

    public static SingleThreadPool get() {
        return SingletonHolder.INSTANCE;
    }

}
