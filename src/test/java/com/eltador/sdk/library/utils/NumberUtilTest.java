/*
 * Checks the lenient parsers in NumberUtil. Bad or empty text yields the supplied default, or -1
 * when no default is given. The test also checks the all-digits test and trailing-zero trimming.
 */
package com.eltador.sdk.library.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberUtilTest {

    @Test
    public void parsesNumbersWithDefaults() {
        assertEquals(42, NumberUtil.getInteger("42"));
        assertEquals(5, NumberUtil.getInteger("", 5));
        // "4x2" is not a valid integer, so the one-argument form falls back to -1.
        assertEquals(-1, NumberUtil.getInteger("4x2"));
        assertEquals(12345678901L, NumberUtil.getLong("12345678901"));
        assertEquals(1.5f, NumberUtil.getFloat("1.5"), 0f);
        assertEquals(2.25, NumberUtil.getDouble("bad", 2.25), 0);
        assertTrue(NumberUtil.getBoolean("true"));
        assertTrue(NumberUtil.isAllDigit("0123"));
        assertFalse(NumberUtil.isAllDigit("12a"));
        // Trailing zeros after the dot are dropped, then a dot left bare is dropped too: "1.500"
        // gives "1.5", "2.0" gives "2". "100" has no dot, so its zeros stay.
        assertEquals("1.5", NumberUtil.subZeroAndDot("1.500"));
        assertEquals("2", NumberUtil.subZeroAndDot("2.0"));
        assertEquals("100", NumberUtil.subZeroAndDot("100"));
    }
}
