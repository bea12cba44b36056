/*
 * Runs EightWordCalculator under the New York time zone and checks its pillars where they change.
 * The sectional term moves the year and month, hour 23 moves the day, and a summer-time date tests
 * the day count.
 */
package net.ixravik;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class EightWordCalculatorTest
{
    /**
     * Kept so that the zone can be restored and later test classes see the original default.
     */
    private static TimeZone defaultZone;

    /** A zone with summer time, set before EightWordCalculator reads its base day. */
    @BeforeClass
    public static void useNewYorkTime()
    {
        defaultZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
    }

    @AfterClass
    public static void restoreTheZone()
    {
        TimeZone.setDefault(defaultZone);
    }

    @Test
    public void mainPrintsTheEightCharactersAndTheMissingElements() throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // Captures the printed lines as UTF-8 so the Chinese characters compare exactly; the
        // finally block restores stdout even if main throws.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try
        {
            EightWordCalculator.main(new String[0]);
        }
        finally
        {
            System.setOut(stdout);
        }
        // %n matches println's separator. The lines are the four pillars, then year and month,
        // then day and hour, then the element none of the eight holds: 癸水, 巳火, 乙木, 丑土, 甲木, 戌土, 丁火
        // and 卯木 leave only 金.
        assertEquals(String.format("癸巳乙丑甲戌丁卯%n癸巳乙丑%n甲戌丁卯%n金%n"), out.toString("UTF-8"));
    }

    @Test
    public void yearAndMonthChangeAtTheSectionalTerm()
    {
        // 立春 2024 falls on February 4th.
        assertEquals("癸卯乙丑", new EightWordCalculator(2024, 2, 3, 12).getEightWordString().substring(0, 4));
        assertEquals("甲辰丙寅", new EightWordCalculator(2024, 2, 4, 12).getEightWordString().substring(0, 4));
    }

    @Test
    public void hour23BelongsToTheNextDay()
    {
        // 2000-01-01 itself is 戊午; 23:00 gives the day after and its first hour.
        assertEquals("己卯丙子己未甲子", new EightWordCalculator(2000, 1, 1, 23).getEightWordString());
    }

    @Test
    public void aSummerTimeDayKeepsItsPillar()
    {
        // 2000-07-01 is 182 days after the 戊午 of 2000-01-01.
        assertEquals("庚申", new EightWordCalculator(2000, 7, 1, 12).getEightWordString().substring(4, 6));
    }

    @Test
    public void chineseDaysAreWrittenWithTheirPrefixes()
    {
        assertEquals("初十", EightWordCalculator.toChineseDay(10));
        assertEquals("十五", EightWordCalculator.toChineseDay(15));
        assertEquals("廿一", EightWordCalculator.toChineseDay(21));
        assertEquals("三十", EightWordCalculator.toChineseDay(30));
    }
}
