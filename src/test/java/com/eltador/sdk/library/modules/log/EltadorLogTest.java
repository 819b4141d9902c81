/*
 * Checks the EltadorLog dispatcher, which hands each line to every registered ILog logger.
 * LogPrint writes to logcat, which Robolectric's ShadowLog captures. LogFile writes to an hourly
 * file on external storage. The first test gives each logger its own minimum level and checks that
 * each receives only lines at or above it. The second test checks two things: a duplicate logger
 * is rejected through isSameLogger, and one logger throwing does not stop the others. Both tests
 * replace the global, static logger list, so the @After method restores the default for later
 * tests.
 */
package com.eltador.sdk.library.modules.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.util.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class EltadorLogTest {

    /**
     * The logger list is static and outlives this test instance, so it is reset to just the
     * default logger after every test.
     */
    @After
    public void restoreDefaultLogger() {
        EltadorLog.clearLogger();
        EltadorLog.addDefaultLogger();
    }

    private static List<String> logcat(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) lines.add(item.msg);
        return lines;
    }

    @Test
    public void linesReachLogcatAndHourlyFileFromTheirLevelUp() throws Exception {
        // External storage is reported as mounted before the file logger is added, because the
        // file output is read back from there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        EltadorLog.clearLogger();
        LogPrint print = new LogPrint();
        print.setLogLevel(Log.INFO);
        EltadorLog.addLogger(print);
        LogFile file = new LogFile();
        file.setLogLevel(Log.WARN);
        EltadorLog.addLogger(file);

        EltadorLog.d("App", "debug line");
        EltadorLog.i("App", "info line");
        EltadorLog.w("App", "warn line");
        EltadorLog.e("App", "error line", new IllegalStateException("boom"));

        // With LogPrint at INFO, the debug line is dropped and the info, warn and error lines
        // reach logcat: 3 lines.
        assertEquals(3, logcat("App").size());
        assertFalse(logcat("App").contains("debug line"));
        assertTrue(logcat("App").contains("info line"));

        // The file is named after the current hour in yyyy-MM-dd_HH form, so a line written at
        // 14:05 goes to "<day>_14.log".
        String hour = new SimpleDateFormat("yyyy-MM-dd_HH", Locale.getDefault()).format(new Date());
        File log = new File(Environment.getExternalStorageDirectory(), "eltador/log/" + hour + ".log");
        String text = "";
        // Polls up to 300 times at 10 ms (about 3 s) until the error line's exception text
        // appears, since the file may be written after e() has returned.
        for (int i = 0; i < 300 && !text.contains("boom"); i++) {
            Thread.sleep(10);
            text = log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
        }
        file.deInit();
        assertTrue(text, text.contains("W/App: warn line"));
        // The throwable's text is expected straight after the message with no separator between
        // them.
        assertTrue(text, text.contains("E/App: error line" + "java.lang.IllegalStateException: boom"));
        // INFO is below the file logger's WARN level, so the info line must not appear in the
        // file.
        assertFalse(text.contains("info line"));
    }

    @Test
    public void keepsOneLoggerOfAKindAndGoesOnPastAFailingOne() {
        EltadorLog.clearLogger();
        final List<String> failed = new ArrayList<>();
        // The override makes this logger equal only to itself. A plain LogPrint added next is
        // therefore not treated as a duplicate of it.
        EltadorLog.ILog failing = new LogPrint() {
            @Override
            public synchronized void outLog(int logLevel, String tag, String log, Throwable throwable) {
                failed.add(log);
                throw new IllegalStateException("logger down");
            }

            @Override
            public boolean isSameLogger(EltadorLog.ILog log) {
                return log == this;
            }
        };
        EltadorLog.addLogger(failing);
        EltadorLog.addLogger(new LogPrint());
        // This second plain LogPrint counts as the same kind as the one before it and is not
        // added. That is why "once" reaches logcat a single time.
        EltadorLog.addLogger(new LogPrint());
        EltadorLog.i("App", "once");
        assertEquals(1, logcat("App").size());
        // The failing logger was called once, and its exception did not keep the plain LogPrint
        // from writing.
        assertEquals(1, failed.size());

        // After removal only the plain LogPrint is left. The failing logger's count stays at 1,
        // and logcat holds 2 lines across both calls.
        EltadorLog.removeLogger(failing);
        EltadorLog.i("App", "twice");
        assertEquals(1, failed.size());
        assertEquals(2, logcat("App").size());
    }
}
