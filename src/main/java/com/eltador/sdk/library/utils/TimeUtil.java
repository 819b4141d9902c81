/*
 * Formats the current moment with a caller-given pattern in the default locale and time zone,
 * using a new formatter on each call.
 */
package com.eltador.sdk.library.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */
public class TimeUtil {

    /**
     * @param pattern SimpleDateFormat 格式
     * @return 当前时间
     */
    public static String getCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
