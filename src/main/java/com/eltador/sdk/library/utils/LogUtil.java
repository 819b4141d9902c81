/*
 * Sends each log message to logcat and appends it to a per-day file, and prunes old log files.
 * Logcat output always uses one fixed tag: the caller's tag goes into the text, and long text is
 * split into 4000-character pieces. makeLog builds the timestamped line and the date that names
 * the file. outToFile resolves the directory from FileCache and writes the line, adding a header
 * when it creates a file. Across calls it shares one static flag, so only the first write after
 * the class loads is prefixed with blank lines. delBefore7daysLog deletes files untouched for
 * seven days, but only when the directory holds more than seven entries.
 */
package com.eltador.sdk.library.utils;

import android.text.TextUtils;
import android.util.Log;

import com.eltador.sdk.library.modules.log.EltadorLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;

/**
 * @ClassName LogUtil
 * @Description 日志打印相关类
 */
public class LogUtil {

    /**
     * Tag for this class's own diagnostic messages, kept apart from TAG_DEFAULT, under which every
     * logcat line is printed.
     */
    private static final String TAG = "LogUtil";
    private static final String TAG_DEFAULT = "EltadorAdas";
    /**
     * These constants only choose which android.util.Log method outLogCat calls. No threshold
     * filtering happens, and any other value prints nothing.
     */
    public static final int ASSERT = 6;
    public static final int VERBOSE = 5;
    public static final int DEBUG = 4;
    public static final int INFO = 3;
    public static final int WARN = 2;
    public static final int ERROR = 1;
    public static final int NONE = 0;
    /**
     * Longest text sent in one logcat call; anything longer is cut into pieces of this size.
     */
    private static final int MAX_SIZE_EACH_LINE = 4000;
    private static final boolean isLogSegmentShow = true;
    /**
     * Cleared by the first file write, so only that write's entry gets three leading newlines.
     */
    private static boolean isFirstWriteLog = true;

    /**
     * Kept only in source, it marks int parameters that take the level constants above; nothing
     * checks the value at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DebugLevel {
    }

    private LogUtil() {

        // Throwing here also stops construction through reflection, so the class is used only
        // through its static methods.
        throw new UnsupportedOperationException("don't instantiate me...");
    }

    /**
     * Returns the simple class name, for example LogUtil.class gives "LogUtil".
     */
    public static String makeLogTag(Class<?> cls) {

        return cls.getSimpleName();
    }


    public static void out(String log) {

        out(TAG_DEFAULT, log);
    }

    /**
     * Each out method logs to logcat at its own level and then to the file; the file line does not
     * record the level.
     */
    public static void out(String tag, String log) {

        outLogCat(VERBOSE, tag, log);
        outToFile(tag, log);
    }

    public static void outD(String tag, String log) {

        outLogCat(DEBUG, tag, log);
        outToFile(tag, log);
    }

    public static void outI(String tag, String log) {

        outLogCat(INFO, tag, log);
        outToFile(tag, log);
    }

    public static void outW(String tag, String log) {

        outLogCat(WARN, tag, log);
        outToFile(tag, log);
    }

    public static void outE(String tag, String log) {

        outLogCat(ERROR, tag, log);
        outToFile(tag, log);
    }

    /**
     * If the tag is non-empty and not TAG_DEFAULT, it is folded into the text, so tag "Net" with
     * "hi" prints "[Net]===>hi" under TAG_DEFAULT. Otherwise the text is left unchanged.
     */
    private static void outLogCat(@DebugLevel int debugLevel, String tag, String log) {

        // 在日志前面加上TAG
        if ((!TextUtils.isEmpty(tag)) && (!tag.equals(TAG_DEFAULT))) {
            log = "[" + tag + "]===>" + log;
        }

        if (log.length() > MAX_SIZE_EACH_LINE) {
            // 如果日志大于了单行最大值，进行分段显示
            if (isLogSegmentShow) {
                // Example: text of 9000 characters gives i = 0, 1, 2, which prints the pieces
                // 0–4000, 4000–8000 and 8000–9000.
                for (int i = 0; i <= log.length() / MAX_SIZE_EACH_LINE; i++) {
                    int start = i * MAX_SIZE_EACH_LINE;
                    int end = (i + 1) * MAX_SIZE_EACH_LINE;
                    // Clamps the last piece to the text length, so substring does not run past the
                    // end.
                    end = end > log.length() ? log.length() : end;
                    switch (debugLevel) {
                        case ASSERT:
                            Log.wtf(TAG_DEFAULT, log.substring(start, end));
                            break;
                        case VERBOSE:
                            Log.v(TAG_DEFAULT, log.substring(start, end));
                            break;
                        case DEBUG:
                            Log.d(TAG_DEFAULT, log.substring(start, end));
                            break;
                        case INFO:
                            Log.i(TAG_DEFAULT, log.substring(start, end));
                            break;
                        case WARN:
                            Log.w(TAG_DEFAULT, log.substring(start, end));
                            break;
                        case ERROR:
                            Log.e(TAG_DEFAULT, log.substring(start, end));
                            break;
                        default:
                            break;
                    }
                }
            }
        } else {
            // 不对日志进行分段显示
            switch (debugLevel) {
                case ASSERT:
                    Log.wtf(TAG_DEFAULT, log);
                    break;
                case VERBOSE:
                    Log.v(TAG_DEFAULT, log);
                    break;
                case DEBUG:
                    Log.d(TAG_DEFAULT, log);
                    break;
                case INFO:
                    Log.i(TAG_DEFAULT, log);
                    break;
                case WARN:
                    Log.w(TAG_DEFAULT, log);
                    break;
                case ERROR:
                    Log.e(TAG_DEFAULT, log);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A null, empty or whitespace-only directory sends the message to logcat and EltadorLog
     * instead of a file.
     */
    public static void outToFile(String tag, String log) {

        String logDir = FileCache.getLogDir();
        if ((!TextUtils.isEmpty(logDir)) && (!TextUtils.isEmpty(logDir.trim()))) {

            outToFile(logDir, tag, log);
        } else {

            outLogCat(DEBUG, TAG, "SDCard is not existed, log save failed! " + tag + " : " + log);
            EltadorLog.d(TAG, "SDCard is not existed, log save failed! " + tag + " : " + log);
        }
    }

    /**
     * The directory is joined directly to "logcat_" without a separator, so logDir must end with
     * one. The result is a name like logDir + "logcat_yyyy-MM-dd.log", one file per calendar day.
     */
    public static void outToFile(String logDir, String tag, String log) {

        StringBuilder[] logs = makeLog(tag, log);
        String logFileName = null;
        if ((!TextUtils.isEmpty(logDir)) && (!TextUtils.isEmpty(logDir.trim()))) {

            logFileName = logDir + "logcat_" + logs[1].toString() + ".log";
        }

        BufferedWriter bufferedWriter = null;

        try {

            // Reports to logcat and EltadorLog and returns before any file is opened.
            if (TextUtils.isEmpty(logFileName)) {

                outLogCat(DEBUG, TAG, "SDCard is not existed, log save failed! " + tag + " : " + logs[0]);
                EltadorLog.d(TAG, "SDCard is not existed, log save failed! " + tag + " : " + logs[0]);
                return;
            }

            // The flag is cleared here, before the file is opened, so later calls never get the
            // blank-line prefix, whatever this write's outcome.
            if (isFirstWriteLog) {

                logs[0].insert(0, "\n\n\n");
                isFirstWriteLog = false;
            }

            // createNewFile does not create missing parent directories; when the parent is absent
            // it throws an IOException, which is caught below.
            File logFile = new File(logFileName);
            if (!logFile.exists()) {

                // 文件不存在，就创建新文件
                boolean bl = logFile.createNewFile();
                if (!bl) {

                    outLogCat(DEBUG, TAG, "Log dir create failed!log save failed! " + tag + " : " + logs[0]);
                    EltadorLog.d(TAG, "Log dir create failed!log save failed! " + tag + " : " + logs[0]);
                    return;
                }
                // Because this insert also goes at index 0, the header comes before the blank
                // lines. It appears only in a newly created day file.
                logs[0].insert(0, "<<<[TIME HH:mm:ss.SSS] [PID:TID] [TAG] [LOG]>>>\n");
            }

            // Append mode adds each entry to the end of the existing day file instead of replacing
            // it.
            FileWriter fileWriter = new FileWriter(logFile, true);

            bufferedWriter = new BufferedWriter(fileWriter);

            bufferedWriter.write(logs[0].toString());
        } catch (IOException e) {
            // I/O failures are printed and swallowed; the caller is not told the line was lost.
            e.printStackTrace();
        } finally {
            try {
                // The writer is still null if the failure came before it was opened. Closing it
                // flushes the buffered text and closes the FileWriter.
                if (bufferedWriter != null) {

                    bufferedWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @return StringBuilder[0]="MM-dd HH:mm:ss.SSS [PID:TID] [tag]===>log\n",
     * StringBuilder[1]="yyyy-MM-dd"
     */
    private static StringBuilder[] makeLog(String tag, String log) {

        // Both builders come from one Calendar read, so the file-name date and the line timestamp
        // always agree.
        StringBuilder logStrB = new StringBuilder();

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);       //获取年月日时分秒
        // Calendar.MONTH counts from 0 (January is 0), hence the +1.
        int month = calendar.get(Calendar.MONTH) + 1;   //获取到的月份是从0开始计数
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int millisecond = calendar.get(Calendar.MILLISECOND);

        StringBuilder dateStrB = new StringBuilder();
        dateStrB.append(year).append("-");
        // Pads to two digits, for example month 3 gives "03" and day 15 stays "15"; the same
        // applies to hour, minute and second below.
        if (month < 10) {

            dateStrB.append("0").append(month);
            logStrB.append("0").append(month);
        } else {

            dateStrB.append(month);
            logStrB.append(month);
        }
        dateStrB.append("-");
        logStrB.append("-");
        if (day < 10) {

            dateStrB.append("0").append(day);
            logStrB.append("0").append(day);
        } else {

            dateStrB.append(day);
            logStrB.append(day);
        }

        if (hour < 10) {

            logStrB.append(" ").append("0").append(hour).append(":");
        } else {

            logStrB.append(" ").append(hour).append(":");
        }

        if (minute < 10) {

            logStrB.append("0").append(minute).append(":");
        } else {

            logStrB.append(minute).append(":");
        }

        if (second < 10) {

            logStrB.append("0").append(second);
        } else {

            logStrB.append(second);
        }

        // Pads milliseconds to three digits: 7 gives ".007", 45 gives ".045" and 312 gives ".312".
        if (millisecond < 10) { // 0.00~0.009 都对应.00[0-9], 001-009

            logStrB.append(".00").append(millisecond);
        } else if (millisecond < 100) { // 0.01~0.099, 对应.0[0-9]0, 010-099

            logStrB.append(".0").append(millisecond);
        } else { // 0.1~0.999, 对应.[0-9]00, 100-999

            logStrB.append(".").append(millisecond);
        }

        logStrB.append(" ");

        int myPid = android.os.Process.myPid();
        int currentThreadId = android.os.Process.myTid();
        // A finished line looks like "03-15 09:05:07.045 [1234:1240] [Net]===>hi\n".
        logStrB.append("[").append(myPid).append(":").append(currentThreadId)
                .append("] [").append(tag).append("]===>").append(log).append("\n");

        return new StringBuilder[]{logStrB, dateStrB};
    }

    /**
     * 自动删除7天前的日志
     */
    public static void delBefore7daysLog() {

        // If the directory is missing, it is created and the method returns, since there is
        // nothing to prune.
        String fileName = FileCache.getLogDir();
        if (fileName == null)
            return;
        File statusDir = new File(fileName);
        if (!statusDir.exists()) {
            statusDir.mkdirs();
            return;
        }
        File[] files = getFiles(fileName);

        if (files == null)
            return;

        // The count covers every entry listFiles returns, subdirectories included. With seven or
        // fewer entries nothing is deleted, however old.
        if (files.length == 0) {

            outLogCat(DEBUG, TAG, "[delBefore7daysLog] have 0 files, do not need to delete!");
        } else if (files.length <= 7) {

            outLogCat(DEBUG, TAG, "[delBefore7daysLog] <7 files, do not need to delete!");
        } else {

            outLogCat(DEBUG, TAG, "[delBefore7daysLog] have " + files.length + " files, start to delete...");

            // The age limit is 7*24*60*60*1000 = 604,800,000 ms, which still fits in an int. A
            // file last modified exactly seven days ago is deleted.
            long currentTime = System.currentTimeMillis();

            // for循环用于删除7天前的日志文件
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                // 如果日志更新时间 大于7天了，就删除
                if ((file != null) && (file.exists()) && ((currentTime - file.lastModified()) >= 7 * 24 * 60 * 60 * 1000)) {

                    if (file.delete()) {

                        outLogCat(DEBUG, TAG, "[delBefore7daysLog] " + file.getName() + " is deleted !");
                    } else {

                        outLogCat(DEBUG, TAG, "[delBefore7daysLog] " + file.getName() + " delete failed !");
                    }
                }
            }
        }
    }

    /**
     * Returns null when the directory is missing or cannot be listed, and sorts only when it holds
     * more than seven entries.
     */
    private static File[] getFiles(String dirname) {
        File fil = new File(dirname);
        File[] files = null;
        if (fil.exists()) {
            files = fil.listFiles();
            if ((files == null) || (files.length <= 7))
                return files;

            Arrays.sort(files, new ComparatorByLastModified());
        }
        return files;
    }

    /**
     * Orders files oldest first. Comparing the sign of the long difference avoids the overflow a
     * cast to int could cause.
     */
    private static class ComparatorByLastModified implements Comparator<File> {
        @Override
        public int compare(File f1, File f2) {
            long diff = f1.lastModified() - f2.lastModified();
            if (diff > 0)
                return 1;
            else if (diff == 0)
                return 0;
            else
                return -1;
        }
    }

    /**
     * Reports the line of the top stack frame, normally where the exception was constructed, or -1
     * when there are no frames.
     */
    public static int getLineNumber(Exception e) {
        StackTraceElement[] elems = e.getStackTrace();
        if (elems == null || elems.length == 0)
            return -1;

        return elems[0].getLineNumber();
    }

}
