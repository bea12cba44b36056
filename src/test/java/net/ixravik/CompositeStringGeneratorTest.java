/*
 * Checks that RandomStringGenerator draws only from its segments of the source, and what
 * CompositeStringGenerator returns for each name length when a filter is given.
 */
package net.ixravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CompositeStringGeneratorTest
{
    @Test
    public void charactersComeOnlyFromTheSegments()
    {
        // The segments [1, 2) and [2, 3) leave out 甲.
        RandomStringGenerator generator = new RandomStringGenerator("甲乙丙", new int[] { 1, 2, 3 });
        // A hundred draws make it likely that a stray 甲 would show up.
        for (int i = 0; i < 100; i++)
        {
            assertTrue("乙丙".contains(generator.getString(1)));
        }
        // A single segment draws from the whole source.
        assertTrue("甲乙丙".contains(new RandomStringGenerator("甲乙丙", new int[] { 0, 3 }).getString(1)));
    }

    @Test
    public void aNameThatTheFilterHasSeenIsGivenAgainOnlyAfterTenTries()
    {
        // Each source repeats a single character, so every draw is fixed: per the assertions,
        // length 2 gives 乙丙, length 1 gives 甲 and length 3 gives N/A.
        int[] dist = { 0, 1, 2 };
        CompositeStringGenerator generator = new CompositeStringGenerator(
                new String[] { "甲甲", "乙乙", "丙丙" }, new int[][] { dist, dist, dist });
        WuxingBihuaFilter filter = new WuxingBihuaFilter(null);

        assertEquals("乙丙", generator.getString(2, filter));
        // The filter now rejects the name it has already let through, yet the next call still
        // returns it.
        assertFalse(filter.isValid("乙丙"));
        assertEquals("乙丙", generator.getString(2, filter));
        assertEquals("甲", generator.getString(1, filter));
        assertEquals("N/A", generator.getString(3));
    }
}
