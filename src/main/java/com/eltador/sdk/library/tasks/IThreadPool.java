package com.eltador.sdk.library.tasks;

import com.eltador.sdk.library.base.BaseTask;

/**
 * 线程池接口
 */
public interface IThreadPool {

    /**
     * 开启任务
     *
     * @param task task
     * @param <T>  T
     */
    <T extends BaseTask> void execute(T task);

    /**
     * 停止任务
     *
     * @param task task
     * @param <T>  T
     */
    <T extends BaseTask> void cancel(T task, boolean mayInterruptIfRunning);

    /**
     * 线程是否在运行
     *
     * @param task task
     * @param <T>  T
     * @return true/false
     */
    <T extends BaseTask> boolean isRunning(T task);

    /**
     * 关闭线程池
     */
    void shutdown();
}
