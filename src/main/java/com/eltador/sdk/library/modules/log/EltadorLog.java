/*
 * Static logging front end that sends each message to every ILog in a copy-on-write list, which
 * starts with one shared LogPrint. Level-named methods pass android.util.Log priority constants to
 * two private outLog methods. Those methods catch any exception a logger throws and report it with
 * Log.e, so the remaining loggers still run. Adding skips a logger when an existing one reports
 * isSameLogger.
 */
package com.eltador.sdk.library.modules.log;

import android.support.annotation.NonNull;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EltadorLog {

    private static final String TAG = EltadorLog.class.getSimpleName();

    public interface ILog {
        int getLogLevel();

        void setLogLevel(int logLevel);

        void outLog(int logLevel, String tag, String log);

        void outLog(int logLevel, String tag, String log, Throwable throwable);

        boolean isSameLogger(ILog logger);
    }

    private static final LogPrint DEFAULT_LOG_PRINT = new LogPrint();

    /**
     * Copy-on-write, so each loop in outLog walks a snapshot that concurrent add or remove calls
     * cannot disturb.
     */
    private static final List<ILog> S_LOGGERS = new CopyOnWriteArrayList<>();

    static {
        // Runs once at class load, so console output is on until removeDefaultLogger or
        // clearLogger is called.
        addDefaultLogger();
    }

    public static void addDefaultLogger() {
        addLogger(DEFAULT_LOG_PRINT);
    }

    public static void removeDefaultLogger() {
        removeLogger(DEFAULT_LOG_PRINT);
    }

    public static void addLogger(@NonNull ILog logger) {
        // Each registered logger judges the newcomer; with the default registered, any further
        // LogPrint instance is silently dropped.
        for (ILog log : S_LOGGERS) {
            if (log.isSameLogger(logger)) return;
        }
        S_LOGGERS.add(logger);
    }

    public static void removeLogger(@NonNull ILog logger) {
        // Matches by equals, not isSameLogger; LogPrint keeps Object identity, so passing a
        // different LogPrint instance removes nothing.
        S_LOGGERS.remove(logger);
    }

    public static void clearLogger() {
        S_LOGGERS.clear();
    }

    public static void d(String tag, String log) {
        outLog(Log.DEBUG, tag, log);
    }

    public static void d(String tag, String log, Throwable e) {
        outLog(Log.DEBUG, tag, log, e);
    }

    public static void v(String tag, String log) {
        outLog(Log.VERBOSE, tag, log);
    }

    public static void v(String tag, String log, Throwable e) {
        outLog(Log.VERBOSE, tag, log, e);
    }

    public static void i(String tag, String log) {
        outLog(Log.INFO, tag, log);
    }

    public static void i(String tag, String log, Throwable e) {
        outLog(Log.INFO, tag, log, e);
    }

    public static void w(String tag, String log) {
        outLog(Log.WARN, tag, log);
    }

    public static void w(String tag, String log, Throwable e) {
        outLog(Log.WARN, tag, log, e);
    }

    public static void e(String tag, String log) {
        outLog(Log.ERROR, tag, log);
    }

    public static void e(String tag, String log, Throwable e) {
        outLog(Log.ERROR, tag, log, e);
    }

    private static void outLog(int logLevel, String tag, String log) {
        for (ILog logger : S_LOGGERS) {
            try {
                logger.outLog(logLevel, tag, log);
            }catch (Exception e){
                e.printStackTrace();
                Log.e(TAG, "outLog: ["+logger+"] exception!",e );
            }
        }
    }

    private static void outLog(int logLevel, String tag, String log, Throwable throwable) {
        for (ILog logger : S_LOGGERS) {
            try {
                logger.outLog(logLevel, tag, log, throwable);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "outLog: ["+logger+"] exception!",e );
            }
        }
    }
}
