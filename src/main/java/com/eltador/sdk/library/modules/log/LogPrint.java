/*
 * ILog that writes to android.util.Log, dropping messages below a settable threshold that starts
 * at VERBOSE.
 */
package com.eltador.sdk.library.modules.log;

import android.util.Log;

public class LogPrint implements EltadorLog.ILog {
    private static String TAG = "EltadorLog-" + LogPrint.class.getSimpleName();
    private int mLogLevel = Log.VERBOSE;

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
        // Passes a null throwable so both overloads share the level filter and the switch.
        outLog(logLevel, tag, log, null);
    }

    @Override
    public synchronized void outLog(int logLevel, String tag, String log, Throwable throwable) {
        // Priorities rise from VERBOSE (2) to ERROR (6), so with mLogLevel at WARN, DEBUG is
        // dropped and ERROR passes.
        if (logLevel < mLogLevel) return;
        // A level that passes the filter but matches no case, such as Log.ASSERT, prints nothing.
        switch (logLevel) {
            case Log.VERBOSE:
                Log.v(tag, log, throwable);
                break;
            case Log.DEBUG:
                Log.d(tag, log, throwable);
                break;
            case Log.INFO:
                Log.i(tag, log, throwable);
                break;
            case Log.WARN:
                Log.w(tag, log, throwable);
                break;
            case Log.ERROR:
                Log.e(tag, log, throwable);
                break;
        }
    }

    @Override
    public boolean isSameLogger(EltadorLog.ILog log) {
        // Any LogPrint counts as the same, so addLogger keeps at most one registered.
        return log instanceof LogPrint;
    }


}
