/*
 * Periodic task that logs process memory, CPU and thermal readings on each run, by default first
 * after 1000 ms and then every 30000 ms. runTask calls cpu and then memory. The core list and the
 * thermal zone names and types are read once and cached in fields, while the rate, frequencies,
 * temperatures and memory figures are read again on every pass.
 */
package com.eltador.sdk.library.tasks;

import android.os.Debug;
import android.support.annotation.NonNull;

import com.eltador.sdk.library.modules.log.EltadorLog;
import com.eltador.sdk.library.utils.CpuUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 资源监控者
 */
public class PerformanceMonitor extends TimingTask {
    private static final String TAG = PerformanceMonitor.class.getSimpleName();

    public static final long TIME_DELAY = 1000; // 1 s
    public static final long TIME_PERIOD = 30000; // 30 s

    /**
     * Reused by every memory() call; Debug.getMemoryInfo overwrites its fields in place.
     */
    private Debug.MemoryInfo mMemInfo;
    private List<String> mCpuList; // core
    private List<String> mThermalList; // device
    /**
     * Built once from mThermalList; each pass refreshes only temp on these entries.
     */
    private List<Thermal> mThermals = new ArrayList<>();

    public PerformanceMonitor(long delayTime, long period, TimeUnit timeUnit) {
        super(delayTime, period, timeUnit);
        mMemInfo = new Debug.MemoryInfo();
    }

    public PerformanceMonitor() {
        this(TIME_DELAY, TIME_PERIOD, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void runTask() {
        // Renames the pool worker thread that runs this pass; the thread keeps the name after the
        // pass ends.
        Thread.currentThread().setName(TAG());
        cpu();
        memory();
    }

    @Override
    protected String TAG() {
        return TAG;
    }

    /**
     * memory中所显示的PSS。每个mapping中的pss是mapping的size被共享这mapping的进程数量。一个进程的PSS值是的它所有的pss mapping大小串联
     * PSS只是对于用了很多资源(例如runtime)的app的大小最一般的表征。对于app大家更尝尝关心的问题是Dirty Size 和 Rss Size，因为它们很定它对于系统真正内存的压力。
     * Dirty Size measures 有多少内存这个进程不能和其它进程共享。这对于Heap(Native or Dalvik)和Stack来说是内存是绝对真实的（因为其它的进程不能它）。我想，这说明了真正对app大小的重要的性能。
     * Rss Size 测量了已被驻留到物理内存中的内存总统。它包括和其它进程所共享的内存（例如application code and libraries）。
     * 如果很多app使用同一个library，这个library只会被加载到物理内存一次，但是每个进程的Rss包含了这个library的整个大小，无论有多少进程使用这个library。所以它不是一个很可靠的测量指标。
     */
    private void memory() {
        Debug.getMemoryInfo(mMemInfo);
        long totalPss = mMemInfo.getTotalPss();
        long totalPrivateClean = mMemInfo.getTotalPrivateClean();
        long totalPrivateDirty = mMemInfo.getTotalPrivateDirty();
        // Debug.MemoryInfo reports these totals in kilobytes, hence the KB labels.
        EltadorLog.d(TAG, "Mem monitor: total pss = [" + totalPss + "KB], "
            + "total private clean = [" + totalPrivateClean + "KB], "
            + "total private dirty = [" + totalPrivateDirty + "KB]");
    }


    private void cpu() {
        EltadorLog.d(TAG, CpuUtils.getCpuRate()); // CPU使用率
        // The core list is fetched on the first pass only; later passes read frequency and online
        // state for the same cores.
        if (mCpuList == null) {
            mCpuList = CpuUtils.getCpuCores();
        }
        for (String cores : mCpuList) {
            String cpuinfo_max_freq = CpuUtils.getMaxCpuFreq(cores);
            String scaling_cur_freq = CpuUtils.getCurCpuFreq(cores);
            String cpu_online = CpuUtils.getCpuOnline(cores);
            EltadorLog.d(TAG, cores + " -- cpuinfo_max_freq: " + cpuinfo_max_freq
                + " -- scaling_cur_freq: " + scaling_cur_freq
                + " --online:" + cpu_online);
        }
        // Thermal zones are found once; clear() keeps the list from holding entries twice if this
        // block runs again.
        if (mThermalList == null) {
            mThermalList = CpuUtils.getThermalList();
            mThermals.clear();
            for (String thermal : mThermalList) {
                String curType = CpuUtils.getThermalType(thermal);
                Thermal therm = new Thermal();
                therm.name = thermal;
                therm.type = curType;
                mThermals.add(therm);
            }
        }
        for (Thermal therm : mThermals) {
            therm.temp = CpuUtils.getThermalTemp(therm.name);
            EltadorLog.d(TAG, therm.toString());
        }
    }

    /**
     * Holder for one thermal zone: name and type are set once when the zone is found, and temp is
     * overwritten on each pass.
     */
    private class Thermal {
        String name;
        String type;
        String temp;

        @NonNull
        @Override
        public String toString() {
            return name + " -- type: " + type + " -- temp: " + temp;
        }
    }


}
