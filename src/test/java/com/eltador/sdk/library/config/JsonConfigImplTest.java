package com.eltador.sdk.library.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

    private String write(String json) throws Exception {
        File file = tmp.newFile();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    @Test
    public void readsChangesAlongPathAndCommits() throws Exception {
        String path = write("{\"audio\":{\"volume\":3,\"tracks\":[{\"name\":\"a\"},{\"name\":\"b\"}]},\"on\":true}");
        IJsonConfig config = new JsonConfigImpl();
        assertTrue(config.loadObject(path));
        assertEquals(3, (int) config.get("volume", 0, "audio"));
        assertEquals("b", config.get("name", "", "audio", "tracks", 1));
        assertTrue(config.get("on", false));

        assertTrue(config.put("volume", 7, "audio"));
        assertTrue(config.put("name", "c", "audio", "tracks", 0));
        assertTrue(config.commit());

        IJsonConfig reread = new JsonConfigImpl();
        assertTrue(reread.loadObject(path));
        assertEquals(7, (int) reread.get("volume", 0, "audio"));
        assertEquals("c", reread.get("name", "", "audio", "tracks", 0));
    }
}
