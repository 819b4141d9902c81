/*
 * Task whose run calls runTask over and over, with no pause between passes, until bStop is set;
 * subclasses supply runTask.
 */
package com.eltador.sdk.library.tasks;

import android.util.Log;

import com.eltador.sdk.library.base.BaseTask;

/**
 ******************************************************************
 * 循环任务, 请注意防止OOM
 *
 * 使用{@link #run()} 循环方法,
 * 需要注意 使用{@link #stop()} 停止线程, 否则后果自负
 *****************************************************************/
public abstract class LoopTask extends BaseTask {

    @Override
    public void run() {
        Log.i(TAG(), "begin [" + TAG() + "], THREAD [" + Thread.currentThread().getName() + ","
            + Thread.currentThread().getId() + "]");
        while (!bStop) {
            try {
                runTask();
            } catch (Exception e) {
                // Exceptions are caught so they never reach the pool thread; the default handler
                // calls stop() to ask the loop to end.
                catchException(e);
            }
        }
    }

    @Override
    protected void catchException(Exception e) {
        stop();
        Log.e(TAG(), "-LoopTask-" + e.toString());
        e.printStackTrace();
    }
}
