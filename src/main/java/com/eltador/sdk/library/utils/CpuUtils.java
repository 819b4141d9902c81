/*
 * Reads CPU load, per-core state and thermal zone readings from the kernel's /proc and /sys text
 * files and returns them as trimmed strings. Core and zone names come from directory listings, and
 * callers pass them back to the per-core and per-zone getters to build paths. Only the load figure
 * keeps state, held in two static fields, so each call reports usage since the previous call.
 */
package com.eltador.sdk.library.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 读取设备 /proc 与 /sys 下的 CPU 与温度信息
 */
public class CpuUtils {

    private static final String TAG = "CpuUtils";

    private static final String CPU_PATH = "/sys/devices/system/cpu/";
    private static final String THERMAL_PATH = "/sys/class/thermal/";

    /**
     * Tick totals from the previous getCpuRate call. They are zero until the first call, so that
     * call measures from boot.
     */
    private static long sLastTotal = 0;
    private static long sLastIdle = 0;

    /**
     * CPU使用率, 取 /proc/stat 中 cpu 行自上次读取(首次为开机)以来的变化
     */
    public static synchronized String getCpuRate() {
        String line = readLine("/proc/stat");
        if (line == null || !line.startsWith("cpu ")) {
            return null;
        }
        String[] fields = line.trim().split("\\s+");
        long total = 0;
        for (int i = 1; i < fields.length && i <= 8; i++) { // user nice system idle iowait irq softirq steal
            total += Long.parseLong(fields[i]);
        }
        // Idle time is the idle column plus iowait, so time spent waiting on I/O counts as not
        // busy.
        long idle = Long.parseLong(fields[4]) + (fields.length > 5 ? Long.parseLong(fields[5]) : 0);
        long diffTotal = total - sLastTotal;
        long diffIdle = idle - sLastIdle;
        sLastTotal = total;
        sLastIdle = idle;
        // Busy share of the elapsed ticks: totals 1000→1200 and idle 600→700 give (200-100)/200 =
        // 50.0%. When no ticks have elapsed the rate is 0.
        float rate = diffTotal <= 0 ? 0 : 100f * (diffTotal - diffIdle) / diffTotal;
        return String.format(Locale.US, "CPU usage: %.1f%%", rate);
    }

    public static List<String> getCpuCores() {
        return listNames(CPU_PATH, "cpu\\d+");
    }

    public static String getMaxCpuFreq(String core) {
        return readLine(CPU_PATH + core + "/cpufreq/cpuinfo_max_freq");
    }

    public static String getCurCpuFreq(String core) {
        return readLine(CPU_PATH + core + "/cpufreq/scaling_cur_freq");
    }

    public static String getCpuOnline(String core) {
        return readLine(CPU_PATH + core + "/online");
    }

    public static List<String> getThermalList() {
        return listNames(THERMAL_PATH, "thermal_zone\\d+");
    }

    public static String getThermalType(String zone) {
        return readLine(THERMAL_PATH + zone + "/type");
    }

    public static String getThermalTemp(String zone) {
        return readLine(THERMAL_PATH + zone + "/temp");
    }

    private static List<String> listNames(String dir, String regex) {
        List<String> names = new ArrayList<>();
        // File.list returns null when the path is not a readable directory, which leaves the
        // result empty.
        String[] all = new File(dir).list();
        if (all == null) {
            return names;
        }
        // Sorting is by string, so cpu10 comes before cpu2.
        Arrays.sort(all);
        for (String name : all) {
            if (name.matches(regex)) {
                names.add(name);
            }
        }
        return names;
    }

    private static String readLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            // Null for an empty file or a failed read; the failure is logged, not thrown.
            return line == null ? null : line.trim();
        } catch (IOException e) {
            Log.w(TAG, "readLine: [" + path + "] " + e);
            return null;
        }
    }
}
