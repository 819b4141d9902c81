/*
 * Checks LogUtil. It logs under the tag "EltadorAdas", with each message prefixed as "[tag]===>".
 * Each line goes to logcat and to a daily file named logcat_yyyy-MM-dd.log under eltador/adas/log
 * on external storage. Logcat lines longer than 4000 characters are split into pieces. Old log
 * files are deleted only once the folder holds more than seven files.
 */
package com.eltador.sdk.library.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.util.Log;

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
public class LogUtilTest {

    /**
     * Filtering by priority keeps lines of different levels apart, so each test sees only the
     * level it produced.
     */
    private static List<ShadowLog.LogItem> logcat(int type) {
        List<ShadowLog.LogItem> items = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EltadorAdas")) {
            if (item.type == type) items.add(item);
        }
        return items;
    }

    @Test
    public void linesReachLogcatAndTheDaysFile() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LogUtil.outW("Net", "link down");
        // outW("Net", "link down") becomes "[Net]===>link down" at WARN level in logcat.
        assertEquals("[Net]===>link down", logcat(Log.WARN).get(0).msg);

        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        File file = new File(Environment.getExternalStorageDirectory(), "eltador/adas/log/logcat_" + day + ".log");
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The file line ends with "\n", so lines in the day's file are separated by newlines.
        assertTrue(text, text.contains("[Net]===>link down\n"));
    }

    @Test
    public void longLineIsSplitInto4000CharacterPieces() {
        StringBuilder log = new StringBuilder();
        // Cycling through the alphabet makes each piece's content distinct, so the substring
        // checks would catch a misplaced split.
        for (int i = 0; i < 9000; i++) log.append((char) ('a' + i % 26));
        LogUtil.out(log.toString());
        List<ShadowLog.LogItem> pieces = logcat(Log.VERBOSE);
        // 9000 characters split into 4000 + 4000 + 1000, which is 3 pieces, all at VERBOSE for
        // out().
        assertEquals(3, pieces.size());
        assertEquals(log.substring(0, 4000), pieces.get(0).msg);
        assertEquals(log.substring(4000, 8000), pieces.get(1).msg);
        assertEquals(log.substring(8000), pieces.get(2).msg);
    }

    @Test
    public void deletesFilesOlderThan7DaysOnlyWhenMoreThan7() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(FileCache.getLogDir());
        // Eight days in milliseconds is 8 × 86,400,000 = 691,200,000, which puts files 0 and 1
        // past the seven-day age.
        long old = System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000;
        File[] files = new File[8];
        for (int i = 0; i < files.length; i++) {
            files[i] = new File(dir, "logcat_" + i + ".log");
            assertTrue(files[i].createNewFile());
            if (i < 2) assertTrue(files[i].setLastModified(old));
        }
        // Deleting file 7 leaves seven files. That is not more than seven, so the old files must
        // survive the cleanup.
        assertTrue(files[7].delete());
        LogUtil.delBefore7daysLog();
        assertTrue(files[0].exists());

        // With eight files present, cleanup removes only the two aged files. Files 2 to 7 are
        // recent and stay.
        assertTrue(files[7].createNewFile());
        LogUtil.delBefore7daysLog();
        assertFalse(files[0].exists());
        assertFalse(files[1].exists());
        assertTrue(files[2].exists());
        assertTrue(files[7].exists());
    }
}
