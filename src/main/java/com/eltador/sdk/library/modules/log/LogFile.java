/*
 * Writes formatted log lines to hourly files under a directory on external storage, doing the file
 * work on a background task. outLog filters by level, builds one line with time, pid, thread id,
 * process name, level letter, tag, message and any stack trace, and offers it to a bounded queue.
 * The shared static WriteTask drains that queue and appends each line to the current hour's file.
 * The constructor resolves storage, creates the directory and starts the task; without storage or
 * the directory nothing is queued. The root path, process name and task are static, so all
 * instances share them.
 */
package com.eltador.sdk.library.modules.log;

import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.eltador.sdk.library.tasks.CachedThreadPool;
import com.eltador.sdk.library.tasks.LoopTask;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class LogFile implements EltadorLog.ILog {

    private static final String TAG = "EltadorLog-" + LogFile.class.getSimpleName();

    private static final String DEFAULT_LOG_PATH = "/eltador/log/";
    /**
     * Indexed by level minus V, so V (2) maps to 'V' and A (7) to 'A'.
     */
    private static final char[] T = {'V', 'D', 'I', 'W', 'E', 'A'};
    private static final String LINE_SEP = System.getProperty("line.separator");
    public static final int V = 2;
    public static final int D = 3;
    public static final int I = 4;
    public static final int W = 5;
    public static final int E = 6;
    public static final int A = 7;


    private static final WriteTask mWriteTask = new WriteTask();

    private final String mSdcardPath;
    /**
     * Gates outLog: while false, lines are dropped instead of queued.
     */
    private boolean mHasSdcard;

    private int mLogLevel = A;
    
    private String mLogPath = DEFAULT_LOG_PATH;

    private static String mRootPath;

    private static String process = "";


    public LogFile() {
        mSdcardPath = getSDPath();
        if (TextUtils.isEmpty(mSdcardPath)) {
            Log.e(TAG, "LogFile: not find SDCard");
            return;
        }
        // generatePath appends file names to mRootPath directly, with no separator added.
        mRootPath = mSdcardPath + mLogPath;
        File file = new File(mRootPath);
        if (!file.exists()) if (!file.mkdirs()) {
            Log.e(TAG, "LogFile: Create file: " + mLogPath + " failed");
            return;
        }
        mHasSdcard = true;
        process = getProcessName(android.os.Process.myPid());
        CachedThreadPool.get().execute(mWriteTask);
    }

    public void deInit() {
        CachedThreadPool.get().cancel(mWriteTask, true);
    }

    public String getLogPath() {
        return mRootPath;
    }

    public void setLogPath(@NonNull String path) {
        // A path without a leading separator gets one, so "log/app/" becomes "/log/app/".
        String firstPath = path.substring(0, 1);
        if (!firstPath.equals(File.separator)) {
            path = File.separator + path;
        }
        mLogPath = path;
        mRootPath = mSdcardPath + mLogPath;
        File file = new File(mRootPath);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.e(TAG, "Create file: " + mLogPath + " failed");
                // A failed mkdirs turns file logging off until a later call succeeds.
                mHasSdcard = false;
                return;
            }
        }
        mHasSdcard = true;
    }

    @Override
    public int getLogLevel() {
        return mLogLevel;
    }

    @Override
    public void setLogLevel(int logLevel) {
        this.mLogLevel = logLevel;
    }

    @Override
    public void outLog(int logLevel, String tag, String log) {
        outLog(logLevel, tag, log, null);
    }

    @Override
    public void outLog(int logLevel, String tag, String log, Throwable throwable) {
        if (logLevel < mLogLevel || !mHasSdcard) return;
        long tid = Thread.currentThread().getId();
        int pid = android.os.Process.myPid();
        String content = print2File(logLevel, tag, log, tid, pid, throwable);
        // offer never blocks; with 100 lines waiting or the task stopped, the line is dropped and
        // only reported to logcat.
        boolean rst = mWriteTask.offer(content);
        if (!rst) {
            Log.w(TAG, "outLog: cannot offer [" + content + "]");
        }
    }

    @Override
    public boolean isSameLogger(EltadorLog.ILog log) {
        return log instanceof LogFile;
    }



    private static boolean isSDCardExist() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns the absolute external storage path only when its state is mounted, otherwise null.
     */
    public static String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();
        }
        if (sdDir != null) {
            return sdDir.getAbsolutePath();
        }
        return null;
    }

    /**
     * Builds "<time> <pid>-<tid>/<process> <letter>/<tag>: <msg>", then any stack trace, then the
     * line separator; the trace follows msg with no newline between them. Level E (6) gives T[4],
     * which is 'E'.
     */
    private static String print2File(int level, String tag, String msg, long tid, int pid, Throwable tr) {
        String format = getSdf().format(new Date());
        StringBuilder exception = new StringBuilder();
        if (tr != null) {
            StackTraceElement[] trace = tr.getStackTrace();
            exception.append(tr.toString()).append("\n");
            for (StackTraceElement element : trace) {
                exception.append("\t").append(element).append("\n");
            }
        }
        return format + " "
                + pid + "-" + tid + "/" + process + " "
                + T[level - V] + "/" + tag + ": " + msg + exception.toString() + LINE_SEP;
    }

    /**
     * From the "yyyy-MM-dd HH:mm:ss.SSS" text, chars 0–9 give the date and chars 11–12 the hour,
     * giving yyyy-MM-dd_HH.log, so each hour gets its own file.
     */
    private static String generatePath() {
        String format = getSdf().format(new Date());
        String date = format.substring(0, 10);
        String hh = format.substring(11, 13);
        return mRootPath + date + "_" + hh + ".log";
    }

    /**
     * SimpleDateFormat is not thread-safe and is used from callers' threads and the write task, so
     * each thread gets its own.
     */
    private static final ThreadLocal<SimpleDateFormat> simpleDateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        }
    };

    private static SimpleDateFormat getSdf() {
        return simpleDateFormat.get();
    }
    public static String getProcessName(int pid) {
        String processName;
        BufferedReader reader = null;
        try {
            // cmdline holds NUL-separated arguments, and trim strips the trailing NULs because
            // they are below space; any read error gives null.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Exception exception) {
            Log.e(TAG, "getProcessName read is fail. exception="+ exception);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception1) {
                Log.e(TAG, "getProcessName close is fail. exception="+ exception1);
            }
        }
        return null;
    }

    private static class WriteTask extends LoopTask {

        final BlockingQueue<String> mCache = new ArrayBlockingQueue<>(100);

        private BufferedWriter mWriter;

        private String mPath;


        @Override
        protected void runTask() {
            String content = null;
            try {
                // The one-second wait lets each runTask call return when idle; an interrupt leaves
                // content null, so nothing is written.
                content = mCache.poll(1000L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (null == content) return;
            String path = generatePath();
            // The writer is reopened in append mode only when the hour's path changes; a failed
            // open leaves mPath null, so the next line retries.
            if (!path.equals(mPath)) {
                clear();
                try {
                    mWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path, true), "UTF-8"));
                    mPath = path;
                } catch (UnsupportedEncodingException | FileNotFoundException e) {
                    e.printStackTrace();
                    Log.d(TAG, "runTask: create buffer at [" + path + "] error!", e);
                    return;
                }
            }
            if (null == mWriter) return;
            try {
                mWriter.write(content);
                mWriter.flush();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "log to " + mWriter + " failed!");
            }
        }

        @Override
        protected String TAG() {
            return TAG;
        }

        boolean offer(String content) {
            // Once stopped, lines are refused instead of queued.
            if (isStop())  return false;
            return mCache.offer(content);
        }

        @Override
        public void stop() {
            super.stop();
            // Closes the file and discards the lines still queued, so they are never written.
            clear();
            mCache.clear();
        }

        void clear() {
            if (null != mWriter) {
                try {
                    mWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // A null mPath makes the next line open a new writer.
            mPath = null;
        }
    }

}
