/*
 * Accepts or rejects single-character words for RandomStringGenerator. isValid accepts a word only
 * the first time it is offered and remembers every accepted word for the life of the filter.
 * Strings built through one filter therefore never repeat a character, even across calls. Stroke
 * bounds and wuxing letters are stored through setters.
 */
package net.ixravik;

import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;

public class WuxingBihuaFilter
{
    public static class WordAttribute
    {
        public char wuxing;
        public short bihua;

        /**
         * Stores the stroke count as a short, truncating values outside its range.
         */
        public WordAttribute(char wuxing, int huashu)
        {
            this.wuxing = wuxing;
            this.bihua = (short) huashu;
        }
    }

    @SuppressWarnings("unused")
    private static final int bigBihua = 16, midBihua = 8;

    @SuppressWarnings("unused")
    private HashMap<String, WordAttribute> wordDict = new HashMap<String, WordAttribute>();
    
    private short minBihua = 1;
    private short maxBihua = 24;
    private String wuxingList = "JMSHT";
    /**
     * Grows with every accepted word and is never cleared; once all source characters are taken,
     * no further word is accepted.
     */
    private HashSet<String> mNamesSet = new HashSet<String>();
    
    public WuxingBihuaFilter(InputStream in)
    {
    }

    public void setMinBihua(int minBihua)
    {
        // Casts to short, so out-of-range values wrap.
        this.minBihua = (short)minBihua;
    }

    public void setMaxBihua(int maxBihua)
    {
        this.maxBihua = (short)maxBihua;
    }

    public void setWuxing(String wuxing)
    {
        this.wuxingList = wuxing;
    }

    public void setMinMaxBihua(int minBihua, int maxBihua)
    {
        this.minBihua = (short) minBihua;
        this.maxBihua = (short) maxBihua;
    }

    public boolean isValid(String word)
    {
        if (mNamesSet.contains(word))
        {
            return false;
        }
        else
        {
            // Adding on acceptance makes a second offer of the same word return false.
            mNamesSet.add(word);
            return true;
        }
    }
}
