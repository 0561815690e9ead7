/*
 * Checks RandTools, whose generator is shared and reseeded by seedRandom. One test shows that a
 * seed fixes the whole mixed sequence; the other draws many values to check that every getter
 * stays inside its bounds and hits every integer in small ranges.
 */
package tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

class RandToolsTest {

    /**
     * Twenty rounds of three getters in a fixed order; two lists match only if both the seed and
     * the order of calls match.
     */
    private static List<Object> sequence(long seed) {
        RandTools.seedRandom(seed);
        List<Object> values = new ArrayList<>();
        for(int i = 0; i < 20; i++)
            values.add(RandTools.getInt(0, 1000) + " " + RandTools.getDouble(0, 1) + " " + RandTools.getBool());
        return values;
    }

    @Test
    void sameSeedGivesSameSequence() {
        assertEquals(sequence(42), sequence(42));
        assertTrue(!sequence(42).equals(sequence(43)));
    }

    @Test
    void valuesStayInsideTheirRangesAndCoverThem() {
        // Long sets for both int and long results, so all four compare against the same Set.of
        // literals.
        Set<Long> ints = new TreeSet<>(), longs = new TreeSet<>(), negativeInts = new TreeSet<>(), negativeLongs = new TreeSet<>();
        Set<Boolean> bools = new TreeSet<>();
        // 20000 draws make all five values of each five-value range near certain, showing that
        // both ends are inclusive.
        for(int i = 0; i < 20000; i++) {
            ints.add((long) RandTools.getInt(1, 5));
            negativeInts.add((long) RandTools.getInt(-5, -1));
            longs.add(RandTools.getLong(1, 5));
            negativeLongs.add(RandTools.getLong(-5, -1));
            bools.add(RandTools.getBool());
            float f = RandTools.getFloat(-2.5f, 1.5f);
            double d = RandTools.getDouble(-2.5, 1.5), p = RandTools.randPercent();
            // Floats and doubles must lie within the closed range, and randPercent within 0 to
            // 100.
            assertTrue(f >= -2.5f && f <= 1.5f && d >= -2.5 && d <= 1.5 && p >= 0 && p <= 100, f + " " + d + " " + p);
        }
        assertEquals(Set.of(1L, 2L, 3L, 4L, 5L), ints);
        assertEquals(Set.of(1L, 2L, 3L, 4L, 5L), longs);
        assertEquals(Set.of(-5L, -4L, -3L, -2L, -1L), negativeInts);
        assertEquals(Set.of(-5L, -4L, -3L, -2L, -1L), negativeLongs);
        assertEquals(Set.of(false, true), bools);
    }
}
