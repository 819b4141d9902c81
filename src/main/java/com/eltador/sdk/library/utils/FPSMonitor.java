/*
 * Measures how often touchFrame and touchEvent are called, as rates per second over windows of
 * just over one second, and keeps running totals of frames and events. Each touch method has its
 * own timestamp, counter and last rate. clear resets all of them.
 */
package com.eltador.sdk.library.utils;

/**
 * 计算FPS/EPS（每秒帧(事件)数)与统计收发数据量的工具类
 */

public class FPSMonitor {

    /**
     * Start of the current fps window in epoch milliseconds. A value of 0 means no window is open
     * yet.
     */
    private long fpsTimestamp = 0;
    private int fpsCount = 0;
    private float fps = 0;

    private long epsTimestamp = 0;
    private int epsCount = 0;
    private float eps = 0;

    private long inputCount = 0;
    private long outputFrameCount = 0;
    private long outputEventCount = 0;

    public FPSMonitor() {
    }

    public float getFps() {
        return fps;
    }

    public float getEps() {
        return eps;
    }

    public long getInputCount() {
        return inputCount;
    }

    public long getOutputFrameCount() {
        return outputFrameCount;
    }

    public long getOutputEventCount() {
        return outputEventCount;
    }


    /**
     * Counts calls until more than 1000 ms have passed since the window start, then turns the
     * count into a per-second rate. For example, 30 counted calls over 1200 ms give 1000 × 30 /
     * 1200 = 25.0. The call that closes a window is not itself counted, and the first call only
     * opens a window. The method returns the new rate only on a window-closing call and 0
     * otherwise, so read getFps for the latest value.
     */
    public float touchFrame() {
        outputFrameCount++;
        final long now = System.currentTimeMillis();
        final long diff = now - fpsTimestamp;
        if (diff > 1000) {
            if(fpsCount != 0) {
                fps = 1000f * fpsCount / diff;
                fpsCount = 0;
                fpsTimestamp = now;

                return fps;
            }
            fpsCount = 0;
            fpsTimestamp = now;

            return 0;

        } else {
            fpsCount++;
        }
        return 0;
    }

    /**
     * Uses the same windowing as touchFrame, but with its own eps fields, so frame and event rates
     * never affect each other.
     */
    public float touchEvent(){
        outputEventCount++;
        final long now = System.currentTimeMillis();
        final long diff = now - epsTimestamp;
        if (diff > 1000) {
            if(epsCount != 0) {
                eps = 1000f * epsCount / diff;
                epsCount = 0;
                epsTimestamp = now;

                return eps;

            }

            epsCount = 0;
            epsTimestamp = now;

            return 0;
        } else {
            epsCount++;
        }
        return 0;
    }

    /**
     * Setting the timestamps back to 0 makes the next touch call open a fresh window instead of
     * producing a rate.
     */
    public void clear(){
        fpsTimestamp = 0;
        fpsCount = 0;
        fps = 0;
        epsTimestamp = 0;
        epsCount = 0;
        eps = 0;
        inputCount = 0;
        outputEventCount = 0;
        outputFrameCount = 0;
    }
}
