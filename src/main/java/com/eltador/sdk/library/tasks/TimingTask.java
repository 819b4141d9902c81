/*
 * Base for scheduled tasks: it carries the delay, period and unit that TimingThreadPool reads when
 * scheduling, and each run calls runTask once unless bStop is set.
 */
package com.eltador.sdk.library.tasks;

import android.util.Log;

import com.eltador.sdk.library.base.BaseTask;

import java.util.concurrent.TimeUnit;

/**
 * 定时任务
 */
public abstract class TimingTask extends BaseTask {
    public long delayTime; // 每个timer的延时执行时间
    public long period;  // 每个timer的间隔时间
    public TimeUnit timeUnit; // 时间单位
    public String flag = "";

    public TimingTask(long delayTime, long period, TimeUnit unit) {
        this.delayTime = delayTime;
        this.period = period;
        this.timeUnit = unit;
        // Tag built from the creation time in milliseconds; two tasks built in the same
        // millisecond get the same flag.
        flag = "Timer-" + System.currentTimeMillis();
    }

    @Override
    public void run() {
        Log.i(TAG(), "begin [" + TAG() + "], THREAD [" + Thread.currentThread().getName() + ","
            + Thread.currentThread().getId() + "]");
        if (!bStop) {
            try {
                // Exceptions stay inside run, so a fixed-rate schedule keeps firing after a
                // failure; later runs skip runTask only through the bStop check.
                runTask();
            } catch (Exception e) {
                catchException(e);
            }
        }
    }

    @Override
    protected void catchException(Exception e) {
        stop();
        Log.e(TAG(), "-TimingTask-" + e.toString());
        e.printStackTrace();
    }
}
