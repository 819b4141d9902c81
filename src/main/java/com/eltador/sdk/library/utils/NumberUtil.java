/*
 * Parses strings into int, long, float, double and boolean values, returning a caller-chosen
 * default instead of throwing when the text is null, empty or unparsable. It also checks for
 * all-digit strings and trims trailing decimal zeros. Each one-argument getter delegates to its
 * two-argument form with a fixed default, and the class keeps no state beyond a log tag.
 */
package com.eltador.sdk.library.utils;

import android.util.Log;

/**
 * @ClassName NumberUtil
 * @Description 数字转换工具类
 */
public class NumberUtil {

    private static final String TAG = "NumberUtil";

    /**
     * 判断当前字符串是否都是数字
     */
    public static boolean isAllDigit(String number){
        if(StringUtils.isNullOrEmpty(number)){
            return false;
        }
        // Only ASCII '0' to '9' pass, so "-5" and "1.0" give false, as does an empty string.
        for (Character character : number.toCharArray()) {
            if(character<'0' || character>'9'){
                return false;
            }
        }
        return true;
    }

    public static int getInteger(String intString) {
        // -1 is also a valid parse result, so "-1" and "abc" both yield -1 here.
        return getInteger(intString, -1);
    }

    public static int getInteger(String intString, int defaultValue) {
        if (StringUtils.isNullOrEmpty(intString)) {
            return defaultValue;
        }

        try {
            // Overflow such as "2147483648" and surrounding spaces both throw, so they fall back
            // to the default.
            return Integer.parseInt(intString);
        } catch (NumberFormatException ex) {
            Log.e(TAG, "{} is not integer format." + intString);
        }
        return defaultValue;
    }


    public static long getLong(String longString) {
        return getLong(longString, -1);
    }

    public static long getLong(String longString, long defaultValue) {
        if (StringUtils.isNullOrEmpty(longString)) {
            return defaultValue;
        }

        try {
            return Long.parseLong(longString);
        } catch (NumberFormatException ex) {
            Log.e(TAG, "{} is not long format." + longString);
        }
        return defaultValue;
    }

    public static float getFloat(String floatString) {
        return getFloat(floatString, -1);
    }

    public static float getFloat(String floatString, float defaultValue) {
        if (StringUtils.isNullOrEmpty(floatString)) {
            return defaultValue;
        }
        try {
            // Float.parseFloat trims whitespace first, so " 2.5 " parses even though the integer
            // getters would reject it.
            return Float.parseFloat(floatString);
        } catch (NumberFormatException ex) {
            Log.e(TAG, "{} is not float format." + floatString);
        }
        return defaultValue;
    }

    public static double getDouble(String doubleString) {
        return getDouble(doubleString, -1);
    }

    public static double getDouble(String doubleString, double defaultValue) {
        if (StringUtils.isNullOrEmpty(doubleString)) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(doubleString);
        } catch (NumberFormatException ex) {
            Log.e(TAG, "{} is not double format." + doubleString);
        }
        return defaultValue;
    }

    public static boolean getBoolean(String boolString) {
        return getBoolean(boolString, false);
    }

    public static boolean getBoolean(String boolString, boolean defaultValue) {
        if (StringUtils.isNullOrEmpty(boolString)) {
            return defaultValue;
        }

        // Never throws: only a case-insensitive "true" gives true, so a non-empty "yes" returns
        // false rather than the default.
        return Boolean.parseBoolean(boolString);
    }

    /**
     * 去除小数点后面多余的0
     * @param s 输入的字符串
     */
    public static String subZeroAndDot(String s) {
        // The index must be greater than 0, so ".50" is returned unchanged, and integers like
        // "100" keep their zeros.
        if (s != null && s.indexOf(".") > 0) {
            // The pattern is anchored at the end, so every trailing zero goes: "12.500" becomes
            // "12.5", and "12.000" becomes "12.".
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

}
