/*
 * Exercises the JSON config store against real files in a JUnit temporary folder. Each test writes
 * JSON text to disk and loads it with loadObject. Values are then read and written by a key plus a
 * path of object keys and array indices, and commit writes the result back to the same file. The
 * first test proves a round trip through a second instance. The second test covers the failures: a
 * missing file, commit with nothing loaded, and bad keys, paths and indices. It also shows that
 * put, unlike get, may add a new key to an existing object.
 */
package com.eltador.sdk.library.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class JsonConfigImplTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes the text as UTF-8 to a new, uniquely named file and returns its path for loadObject.
     * The temporary folder and everything in it are removed after each test.
     */
    private String write(String json) throws Exception {
        File file = tmp.newFile();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    @Test
    public void readsChangesAlongPathAndCommits() throws Exception {
        // The path "audio", "tracks", 1 selects the second element of the tracks array, so the
        // read on the next lines yields "b".
        String path = write("{\"audio\":{\"volume\":3,\"tracks\":[{\"name\":\"a\"},{\"name\":\"b\"}]},\"on\":true}");
        IJsonConfig config = new JsonConfigImpl();
        assertTrue(config.loadObject(path));
        assertEquals(3, (int) config.get("volume", 0, "audio"));
        assertEquals("b", config.get("name", "", "audio", "tracks", 1));
        assertTrue(config.get("on", false));

        assertTrue(config.put("volume", 7, "audio"));
        assertTrue(config.put("name", "c", "audio", "tracks", 0));
        assertTrue(config.commit());

        // A fresh instance reads the file from disk, so the asserts below prove that commit
        // persisted both puts, not just the in-memory tree.
        IJsonConfig reread = new JsonConfigImpl();
        assertTrue(reread.loadObject(path));
        assertEquals(7, (int) reread.get("volume", 0, "audio"));
        assertEquals("c", reread.get("name", "", "audio", "tracks", 0));
    }

    /**
     * Reaching fail means get returned normally. Only IllegalArgumentException is swallowed, so
     * any other exception still fails the test.
     */
    private static void assertRefused(IJsonConfig config, String key, Object... path) {
        try {
            config.get(key, 0, path);
            fail("read " + key);
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void missingKeyWrongPathOrIndexPastEndIsRefused() throws Exception {
        IJsonConfig config = new JsonConfigImpl();
        // Loading a path that does not exist returns false rather than throwing. A commit with no
        // successful load is then expected to return false as well.
        assertFalse(config.loadObject(tmp.getRoot() + "/missing.json"));
        assertFalse(config.commit());
        assertTrue(config.loadObject(write("{\"audio\":{\"volume\":3,\"tracks\":[{\"n\":1}]}}")));
        assertRefused(config, "gain", "audio");
        assertRefused(config, "volume", "video");
        // A numeric path step on the "audio" object (which is not an array) must be refused.
        assertRefused(config, "volume", "audio", 0);
        // The tracks array holds one element, so index 1 is past its end.
        assertRefused(config, "n", "audio", "tracks", 1);
        try {
            config.put("volume", 1, "video");
            fail("put on a wrong path");
        } catch (IllegalArgumentException expected) {
        }
        // A missing key on a valid path is refused by get but accepted by put, which adds it to
        // the "audio" object.
        assertTrue(config.put("gain", 2, "audio"));
        assertEquals(2, (int) config.get("gain", 0, "audio"));
    }
}
