/*
 * Checks JsonUtils in several ways. It encodes an object to compact JSON and round-trips it
 * through the formatted encoding. It reads a bundled asset and writes a file under the app's files
 * folder. It reads that file back both by its name in the data files and by full path. Null is
 * returned for a missing asset and for a file that holds malformed text.
 */
package com.eltador.sdk.library.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    static class Point {
        int x;
        String name;
    }

    @Test
    public void encodesDecodesReadsAndWritesJson() throws Exception {
        Point point = new Point();
        point.x = 3;
        point.name = "p";
        // Fields come out in declaration order with no whitespace: x first, then name.
        assertEquals("{\"x\":3,\"name\":\"p\"}", JsonUtils.encode(point));
        Point back = JsonUtils.decodeFormat(JsonUtils.encodeFormat(point), Point.class);
        assertEquals(3, back.x);
        assertEquals("p", back.name);

        Context context = RuntimeEnvironment.getApplication();
        // This relies on an ota_config.json asset in the test resources that holds a version key.
        assertEquals("ota_1.0.3", JsonUtils.readJsonFromAssets(context, "ota_config.json").getString("version"));

        File file = new File(context.getFilesDir(), "data.json");
        assertTrue(JsonUtils.writeJsonToFile(file.getPath(), "{\"a\":1}", false));
        assertEquals(1, JsonUtils.readJsonFromDataFiles(context, "data.json").getInt("a"));
        JSONObject read = JsonUtils.readJsonFromFile(context, file.getPath());
        assertEquals(1, read.getInt("a"));

        assertNull(JsonUtils.readJsonFromAssets(context, "missing.json"));
        // The write does not check the text, so it succeeds. Reading that text back then yields
        // null instead of an exception.
        assertTrue(JsonUtils.writeJsonToFile(file.getPath(), "not json", false));
        assertNull(JsonUtils.readJsonFromFile(context, file.getPath()));
    }
}
