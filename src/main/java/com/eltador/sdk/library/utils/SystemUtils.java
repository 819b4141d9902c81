/*
 * Reports the processor count and whether the app's process is in the foreground.
 */
package com.eltador.sdk.library.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 系统信息工具类
 */
public class SystemUtils {

    public static int getDefaultThreadPoolSize() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * 当前App的进程是否在前台
     */
    public static boolean isForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing activity service or a null process list means not foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only the process named exactly like the package is checked, and its importance must
            // be foreground. If no process matches, the result is false.
            if (context.getPackageName().equals(info.processName)) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
