/*
 * AppCompatHelper's synced preferences: typed values with their time stamps, the remote value
 * when sync is on, and a local value of the wrong type.
 */
package app.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Robolectric runner supplies a real application context, so getSharedPreferences returns
 * working preference stores for the helper to read and write.
 */
@RunWith(RobolectricTestRunner.class)
public class AppCompatHelperPrefsTest {
    /**
     * Handed to AppCompatHelper in setUp: local holds each value plus its "__local_ts_" + key
     * stamp, while remote holds the synced value and the "remote_sync_enabled" and
     * "remote_updated_at" keys.
     */
    private SharedPreferences local;
    private SharedPreferences remote;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        local = app.getSharedPreferences("local", Context.MODE_PRIVATE);
        remote = app.getSharedPreferences("remote", Context.MODE_PRIVATE);
        // Cleared with commit, which writes synchronously, so each test starts with both stores
        // empty.
        local.edit().clear().commit();
        remote.edit().clear().commit();
        // Installed before any helper call, because the helper's get and put methods read these
        // static fields.
        AppCompatHelper.localPrefs = local;
        AppCompatHelper.remotePrefs = remote;
    }

    @Test
    public void typedPrefsRoundTripWithStampsAndRemoval() {
        AppCompatHelper.putIntPref("speed", 2);
        AppCompatHelper.putBooleanPref("hide", true);
        AppCompatHelper.putStringPref("ids", "1,2");
        assertEquals(2, AppCompatHelper.getIntPref("speed"));
        assertTrue(AppCompatHelper.getBooleanPref("hide"));
        assertEquals("1,2", AppCompatHelper.getStringPref("ids"));
        // A put through the helper also writes a positive time stamp under "__local_ts_speed"; the
        // next test compares "remote_updated_at" with that stamp.
        assertTrue(local.getLong("__local_ts_speed", 0) > 0);

        // Removal deletes both the value and its stamp, and a missing int then reads as 0.
        AppCompatHelper.removePref("speed");
        assertFalse(local.contains("speed") || local.contains("__local_ts_speed"));
        assertEquals(0, AppCompatHelper.getIntPref("speed"));
    }

    @Test
    public void remoteValueWinsOnlyWhenSyncOnAndNotOlder() {
        AppCompatHelper.putIntPref("speed", 1);
        long stamp = local.getLong("__local_ts_speed", 0);
        // The remote stamp equals the local one, but the sync flag is still unset, so the local 1
        // is returned.
        remote.edit().putInt("speed", 3).putLong("remote_updated_at", stamp).commit();
        assertEquals(1, AppCompatHelper.getIntPref("speed"));

        // With sync on and an equal stamp, the remote 3 wins, so "not older" includes equal
        // stamps.
        remote.edit().putBoolean("remote_sync_enabled", true).commit();
        assertEquals(3, AppCompatHelper.getIntPref("speed"));

        // A remote stamp one millisecond below the local stamp counts as older, and the local 1
        // comes back.
        remote.edit().putLong("remote_updated_at", stamp - 1).commit();
        assertEquals(1, AppCompatHelper.getIntPref("speed"));

        // The remote key now holds a String where an int is read, so it is ignored even though its
        // stamp is not older.
        remote.edit().putString("speed", "x").putLong("remote_updated_at", stamp).commit();
        assertEquals(1, AppCompatHelper.getIntPref("speed"));

        // After removal there is no local value or stamp, so the remote int is returned.
        AppCompatHelper.removePref("speed");
        remote.edit().putInt("speed", 3).commit();
        assertEquals(3, AppCompatHelper.getIntPref("speed"));
    }

    @Test
    public void wrongTypeLocalValueIsRemoved() {
        // A String stored where a boolean is read gives false, and the helper deletes the entry.
        local.edit().putString("hide", "yes").commit();
        assertFalse(AppCompatHelper.getBooleanPref("hide"));
        assertFalse(local.contains("hide"));
        // An int stored where a String is read gives null and is deleted in the same way.
        local.edit().putInt("ids", 4).commit();
        assertNull(AppCompatHelper.getStringPref("ids"));
        assertFalse(local.contains("ids"));
    }
}
