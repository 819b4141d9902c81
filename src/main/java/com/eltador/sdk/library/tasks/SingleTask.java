/*
 * One-shot task: run checks bStop once and, if it is not set, calls runTask a single time; an
 * exception is caught and passed to catchException, whose default calls stop().
 */
package com.eltador.sdk.library.tasks;

import android.util.Log;

import com.eltador.sdk.library.base.BaseTask;

/**
 ******************************************************************
 * 一次性的任务, 每个任务可代表有权限用户任务
 * 一次性的任务解决方案, 禁止使用该类做心跳式线程
 *
 * 使用{@link #run()} 线程方法
 *****************************************************************/
public abstract class SingleTask extends BaseTask {

    @Override
    public void run() {

        Log.i(TAG(), "begin [" + TAG() + "], THREAD [" + Thread.currentThread().getName() + ","
            + Thread.currentThread().getId() + "]");
        // If the task was stopped before a pool thread picked it up, run returns without calling
        // runTask.
        if (!bStop) {
            try {
                runTask();
            } catch (Exception e) {
                catchException(e);
            }
        }
    }

    @Override
    protected void catchException(Exception e) {
        stop();
        Log.e(TAG(), "-SingleTask-" + e.toString());
        e.printStackTrace();
    }

}
