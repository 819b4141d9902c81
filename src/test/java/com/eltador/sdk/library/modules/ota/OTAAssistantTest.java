package com.eltador.sdk.library.modules.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OTAAssistantTest {

    /** An app's OTA assistant: keys 0x1a, 0x2b, 0x3c are "volume", "mode", "other". */
    static class AppOTA extends OTAAssistant {
        final Map<Integer, String> recovered = new HashMap<>();
        /**
         * Lets a test make recoverUserModifyConfig report failure.
         */
        boolean recoverResult = true;

        @Override
        public String normalKey2otaKey(Integer originKey) {
            switch (originKey) {
                case 0x1a: return "volume";
                case 0x2b: return "mode";
                case 0x3c: return "other";
                // Unknown keys map to null, and sync of an unknown key returns false (281).
                default: return null;
            }
        }

        @Override
        public Integer otaKey2normalKey(String key) {
            switch (key) {
                case "volume": return 0x1a;
                case "mode": return 0x2b;
                case "other": return 0x3c;
                default: return null;
            }
        }

        @Override
        public boolean recoverUserModifyConfig(int newKey, String newValue) {
            // Records each value handed back, so the tests can see what a sync passed on.
            recovered.put(newKey, newValue);
            return recoverResult;
        }
    }

    private AppOTA ota;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        ota = new AppOTA();
        // The last argument is made different on every run with System.nanoTime(), so each test
        // starts from its own state.
        ota.init(context, "ota_config.json", "test" + System.nanoTime());
    }

    @Test
    public void softSyncHandsUserChangesBackAndClearsVersionFlag() {
        // The version comes from the ota_config.json asset.
        assertEquals("ota_1.0.3", ota.getVersion());
        // checkVersion is true before a successful soft sync and false after it. syncOnce(true)
        // sets it again (256).
        assertTrue(ota.checkVersion());
        ota.userModifyConfig(0x1a, "8");
        ota.userModifyConfig(0x2b, "night");

        assertTrue(ota.softSyncByConfig());
        assertEquals("8", ota.recovered.get(0x1a));
        assertEquals("night", ota.recovered.get(0x2b));
        assertFalse(ota.checkVersion());

        assertTrue(ota.syncOnce(true));
        assertTrue(ota.checkVersion());
    }

    @Test
    public void syncSkipsEmptyValuesAndKeepsFlagWhenRecoveryFails() {
        ota.userModifyConfig(0x1a, "5");
        // An empty value is skipped. Only 0x1a = "5" reaches recovery, printed as {26=5} because
        // 0x1a is 26.
        ota.userModifyConfig(0x2b, "");
        ota.recoverResult = false;
        // When recovery fails, the sync returns false and the version flag stays set.
        assertFalse(ota.softSyncByConfig());
        assertTrue(ota.checkVersion());

        ota.recoverResult = true;
        ota.recovered.clear();
        assertTrue(ota.softSyncByExampleConfig());
        assertEquals("{26=5}", ota.recovered.toString());
        ota.recovered.clear();
        assertTrue(ota.softSyncByConfig());
        assertEquals("{26=5}", ota.recovered.toString());
        assertFalse(ota.checkVersion());
    }

    @Test
    public void syncOfKnownAndUnknownKeys() {
        assertTrue(ota.sync("other", "x"));
        assertEquals("x", ota.recovered.get(0x3c));
        assertFalse(ota.sync("unknown", "y"));

        ota.userModifyConfig(0x3c, "z");
        ota.recovered.clear();
        assertTrue(ota.syncAll());
        assertEquals("z", ota.recovered.get(0x3c));
    }

    @Test
    public void versionWithoutFullInitAndConfigWithoutRecordLists() {
        Context context = RuntimeEnvironment.getApplication();
        AppOTA bare = new AppOTA();
        // Without init, checkVersion is false and getVersion is null. init(context) alone does not
        // change that.
        assertFalse(bare.checkVersion());
        assertNull(bare.getVersion());
        bare.init(context);
        assertFalse(bare.checkVersion(context));
        assertNull(bare.getVersion(context));

        // This config has no lists of user changes, yet both soft syncs still succeed.
        bare.init(context, "ota_config_bare.json", "bare" + System.nanoTime());
        assertTrue(bare.softSyncByExampleConfig());
        assertTrue(bare.softSyncByConfig());
        assertEquals("ota_2.0.0", bare.getVersion());
    }
}
