/*
 * Estimates an account creation time in epoch milliseconds for a user ID from a fixed table of
 * ID-to-time pairs. The static block fills valueMap through addEntry, and timeKeys then copies its
 * keys in insertion order. interpolate walks timeKeys to find the first key not below the ID and
 * interpolates linearly between that entry and the one listed before it.
 */
package app.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Static, hardcoded map of known Telegram user IDs to their account creation
 * timestamps.
 *
 * <p>
 * Estimates a "join date" for any user by interpolating between the nearest
 * known entries in the table.
 */
public abstract class TimeTable {

    /**
     * A duplicate ID overwrites the stored time but keeps the position of its first insertion, so
     * the order of timeKeys does not change.
     */
    public static void addEntry(long userId, long epochTimestamp) {
        valueMap.put(userId, epochTimestamp);
    }

    /**
     * Interpolates an estimated account creation timestamp for {@code userId} using
     * linear
     * interpolation between the two nearest known entries in the table.
     * <p>
     * Edge behaviour:
     * <ul>
     * <li>If {@code userId} is smaller than the smallest known ID, the earliest
     * known timestamp is
     * returned.</li>
     * <li>If {@code userId} is larger than the largest known ID, the most recent
     * known timestamp
     * is returned.</li>
     * </ul>
     *
     * @param userId a Telegram user ID
     * @return a {@link Timestamp} wrapping the estimated epoch-millisecond value
     */
    public static Timestamp interpolate(long userId) {
        // lo and hi are the first and last inserted keys, not a computed minimum and maximum; IDs
        // outside them get those entries' times unchanged.
        long lo = (Long) timeKeys.get(0);
        long hi = (Long) timeKeys.get(timeKeys.size() - 1);
        if (userId < lo) return new Timestamp((Long) valueMap.get(lo));
        if (userId > hi) return new Timestamp((Long) valueMap.get(hi));
        for (int i = 0; i < timeKeys.size(); i++) {
            long key = (Long) timeKeys.get(i);
            // The scan follows list order, so the bracketing pair is the first listed key at or
            // above the ID and the key listed just before it.
            if (userId <= key) {
                // Reached only when the ID equals the first key, because smaller IDs already
                // returned above.
                if (i == 0) return new Timestamp((Long) valueMap.get(lo));
                long prevKey = (Long) timeKeys.get(i - 1);
                long timeOfPrevKey = (Long) valueMap.get(prevKey);
                long timeOfKey = (Long) valueMap.get(key);

                // Worked example: prevKey 100 with time 1000 and key 300 with time 2000 give idInt
                // 200 and dayInt 1000; userId 150 gives scale 0.25, so the result is floor(0.25 *
                // 1000 + 1000) = 1250. Doubles keep the fraction that integer division would drop.
                double dayInt = (double) timeOfKey - timeOfPrevKey;
                double idInt  = (double) key       - prevKey;
                double scale  = ((double) userId - prevKey) / idInt;

                return new Timestamp((long) Math.floor(scale * dayInt + timeOfPrevKey));
            }
        }
        return new Timestamp((Long) valueMap.get(hi));
    }

    // Ordered map: key = Telegram user ID, value = account creation timestamp in epoch milliseconds.

    public static final LinkedHashMap valueMap = new LinkedHashMap();
    static {
        // These calls run before timeKeys is initialised, because static initialisers run in
        // textual order and timeKeys is declared after this block; declaring it above the block
        // would copy an empty key set and make interpolate fail on get(0).
        addEntry(2768409L, 1383264000000L);
        addEntry(7679610L, 1388448000000L);
        addEntry(11538514L, 1391212000000L);
        addEntry(15835244L, 1392940000000L);
        addEntry(23646077L, 1393459000000L);
        addEntry(38015510L, 1393632000000L);
        addEntry(44634663L, 1399334000000L);
        addEntry(46145305L, 1400198000000L);
        addEntry(54845238L, 1411257000000L);
        addEntry(63263518L, 1414454000000L);
        addEntry(101260938L, 1425600000000L);
        addEntry(101323197L, 1426204000000L);
        addEntry(111220210L, 1429574000000L);
        addEntry(103258382L, 1432771000000L);
        addEntry(103151531L, 1433376000000L);
        addEntry(116812045L, 1437696000000L);
        addEntry(122600695L, 1437782000000L);
        addEntry(109393468L, 1439078000000L);
        addEntry(112594714L, 1439683000000L);
        addEntry(124872445L, 1439856000000L);
        addEntry(130029930L, 1441324000000L);
        addEntry(125828524L, 1444003000000L);
        addEntry(133909606L, 1444176000000L);
        addEntry(157242073L, 1446768000000L);
        addEntry(143445125L, 1448928000000L);
        addEntry(148670295L, 1452211000000L);
        addEntry(152079341L, 1453420000000L);
        addEntry(171295414L, 1457481000000L);
        addEntry(181783990L, 1460246000000L);
        addEntry(222021233L, 1465344000000L);
        addEntry(225034354L, 1466208000000L);
        addEntry(278941742L, 1473465000000L);
        addEntry(285253072L, 1476835000000L);
        addEntry(294851037L, 1479600000000L);
        addEntry(297621225L, 1481846000000L);
        addEntry(328594461L, 1482969000000L);
        addEntry(337808429L, 1487707000000L);
        addEntry(341546272L, 1487782000000L);
        addEntry(352940995L, 1487894000000L);
        addEntry(369669043L, 1490918000000L);
        addEntry(400169472L, 1501459000000L);
        addEntry(805158066L, 1563208000000L);
        addEntry(1974255900L, 1634000000000L);
        addEntry(5795034000L, 1662076800000L);
        addEntry(6227468000L, 1679270400000L);
        addEntry(7583599300L, 1739664000000L);
        addEntry(7947063900L, 1754092800000L);
        addEntry(8235679900L, 1758758400000L);
    }

    /** Ordered list of all userId keys from {@link #valueMap} for lookup. */
    public static final ArrayList timeKeys = new ArrayList(valueMap.keySet());
}
