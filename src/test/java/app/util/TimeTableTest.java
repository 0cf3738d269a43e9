/*
 * TimeTable interpolates between its entries, and holds the first and last values outside them.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TimeTableTest {

    @Test
    public void interpolateBetweenEntriesInListOrder() {
        // halfway between 7679610 (1388448000000) and 11538514 (1391212000000)
        assertEquals(1389830000000L, TimeTable.interpolate(9609062L).millis);
        // 103258382 is listed after 111220210, so the first listed key at or above it is
        // 111220210 and its own time (1432771000000) is not returned.
        long t = TimeTable.interpolate(103258382L).millis;
        assertTrue(t > 1426204000000L && t < 1429574000000L);
    }

    @Test
    public void belowFirstAtFirstAndAboveLastKey() {
        assertEquals(1383264000000L, TimeTable.interpolate(1L).millis);
        assertEquals(1383264000000L, TimeTable.interpolate(2768409L).millis);
        assertEquals(1758758400000L, TimeTable.interpolate(9_000_000_000L).millis);
    }
}
