/*
 * Singleton pool that starts threads on demand and reuses idle ones; the holder class builds the
 * single instance on the first get() call, and JVM class initialization builds it once.
 */
package com.eltador.sdk.library.tasks;

import java.util.HashMap;
import java.util.concurrent.Executors;

/**
 * 根据需要创建新线程的线程池, 但会在先前构建的线程可用时重用它
 */
public class CachedThreadPool extends BaseThreadPool {

    private static final String TAG = "CacheThreadPool";

    private CachedThreadPool() {
        // 创建一个可缓存的线程池,如果线程池的规模超过了处理需求,将自动回收空闲线程
        mExecutor = Executors.newCachedThreadPool();
        mFutures = new HashMap<>();
    }

    private static final class SingletonHolder {
        private static final CachedThreadPool INSTANCE = new CachedThreadPool();
    }

    public static CachedThreadPool get() {
        return SingletonHolder.INSTANCE;
    }
}
