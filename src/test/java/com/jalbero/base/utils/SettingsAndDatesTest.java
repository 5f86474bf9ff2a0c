/*
 * Reads and writes app settings through LYConfigUtils on the Robolectric application context, and
 * parses VIP due times through LYDateUtils.
 */
package com.jalbero.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndDatesTest {

    @Test
    public void unsetSettingsReadAsDefaultsAndClearedTokenIsEmpty() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertEquals("", LYConfigUtils.getString(ctx, "token")); // callers call isEmpty() on it
        assertEquals(0, LYConfigUtils.getInt(ctx, "update_tips_version"));
        assertEquals(0L, LYConfigUtils.getLong(ctx, "update_avatar_time"));
        assertTrue(LYConfigUtils.getBoolean(ctx, "show_gran_permission_tips", true));

        LYConfigUtils.setString(ctx, "token", "t1");
        LYConfigUtils.setBoolean(ctx, "show_gran_permission_tips", false);
        assertEquals("t1", LYConfigUtils.getString(ctx, "token"));
        assertFalse(LYConfigUtils.getBoolean(ctx, "show_gran_permission_tips", true));
        // Writing an empty string is how a token is cleared; it reads back as empty, the same as a
        // key that was never set.
        LYConfigUtils.setString(ctx, "token", "");
        assertTrue(LYConfigUtils.getString(ctx, "token").isEmpty());
    }

    @Test
    public void vipDueTimeParsesAndBadTextGivesZero() {
        TimeZone saved = TimeZone.getDefault();
        // Parsing uses the default time zone, so it is pinned to UTC+8: 13:45:10 there is 05:45:10
        // UTC on 2024-03-05, which is 1709617510 seconds after the epoch.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            long t = LYDateUtils.parseDateToLong("2024-03-05 13:45:10");
            assertEquals(1709617510000L, t);
            assertEquals("2024-03-05", LYDateUtils.parseYearMonthDay(t));
            assertEquals(0L, LYDateUtils.parseDateToLong(null));
            // Slashes and no time of day do not match the dash form above, and the failed parse
            // gives 0 instead of throwing.
            assertEquals(0L, LYDateUtils.parseDateToLong("2024/03/05"));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
