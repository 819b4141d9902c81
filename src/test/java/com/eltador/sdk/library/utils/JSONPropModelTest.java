/*
 * Checks JSONPropModel, a wrapper around a JSONObject parsed from a string. It covers the typed
 * getters and their defaults, set and add, serialising back with toJSONString, and building model
 * lists from a JSONArray. Empty or malformed input gives an invalid model. That model still
 * behaves as an empty object that accepts set.
 */
package com.eltador.sdk.library.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JSONPropModelTest {

    /**
     * jsonArrayToModelList only receives Track.class. The public class and public no-argument
     * constructor let it create instances.
     */
    public static class Track extends JSONPropModel {
        public Track() {
        }

        Track(String json) {
            super(json);
        }
    }

    @Test
    public void typedGettersSetAddAndModelList() throws Exception {
        Track track = new Track("{\"id\":7,\"name\":\"a\",\"on\":true,\"gain\":0.5,\"size\":12345678901,\"none\":null,"
                + "\"meta\":{\"k\":1}}");
        assertTrue(track.isValid());
        assertEquals(7, track.getInt("id"));
        // When the key is missing, the second argument is returned, here 9.
        assertEquals(9, track.getInt("missing", 9));
        assertEquals("a", track.getString("name"));
        // A JSON null value reads back as a Java null, not as the string "null".
        assertNull(track.getString("none"));
        assertTrue(track.getBoolean("on"));
        assertEquals(0.5f, track.getFloat("gain"), 0f);
        // 12345678901 is above the int range, so it is read with getLong.
        assertEquals(12345678901L, track.getLong("size"));
        assertEquals(1, track.getJsonObj("meta").getInt("k"));

        track.set("name", "b");
        track.set("tags", Arrays.asList("x", "y"));
        // The first add on the missing key "parts" creates an array, and the second add appends to
        // it. That is why index 1 has id 2.
        track.add("parts", new Track("{\"id\":1}"));
        track.add("parts", new Track("{\"id\":2}"));
        assertEquals("b", track.getString("name"));
        assertEquals(new JSONArray("[\"x\",\"y\"]").toString(), track.getArray("tags").toString());
        assertEquals(2, track.getArray("parts").getJSONObject(1).getInt("id"));

        JSONObject again = new JSONObject(track.toJSONString());
        assertEquals("b", again.getString("name"));

        // The bare number 3 is not an object and is skipped, so three elements give two models.
        List<Track> list = JSONPropModel.jsonArrayToModelList(new JSONArray("[{\"id\":1},3,{\"id\":2}]"), Track.class);
        assertEquals(2, list.size());
        assertEquals(2, list.get(1).getInt("id"));
        // An empty array gives null rather than an empty list.
        assertNull(JSONPropModel.jsonArrayToModelList(new JSONArray(), Track.class));
    }

    @Test
    public void emptyOrMalformedInputIsInvalid() {
        for (Track track : new Track[]{new Track(""), new Track("{not json")}) {
            assertFalse(track.isValid());
            // An invalid model reads a missing int as Integer.MIN_VALUE. After set, the value 3
            // reads back, so a failed parse still leaves a usable empty object.
            assertEquals(Integer.MIN_VALUE, track.getInt("id"));
            assertNull(track.getString("name"));
            assertFalse(track.has("id"));
            assertEquals("{}", track.toJSONString());
            track.set("id", 3);
            assertEquals(3, track.getInt("id"));
        }
    }
}
