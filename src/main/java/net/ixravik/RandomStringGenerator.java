/*
 * Builds random strings by drawing characters from a source string. Indices are either uniform
 * over the whole source or, when segment bounds are given, from a segment chosen first. An
 * optional filter can reject draws, and rejected draws are retried until the string reaches the
 * requested length.
 */
package net.ixravik;

import java.util.Random;

public class RandomStringGenerator
{
    private String source = "";
    private boolean isOn = true;
    private Random random = new Random();
    /**
     * Ascending index bounds into source; each neighbouring pair marks one segment, with the end
     * excluded.
     */
    private final int[] dist;

    public RandomStringGenerator(String str, int[] dist)
    {
        source = str;
        this.dist = dist;
    }

    public boolean isActivate()
    {
        return isOn;
    }

    public void setActivate(boolean activate)
    {
        isOn = activate;
    }

    public char getChar()
    {
        // Always uniform over the whole source and ignores dist; throws if source is empty.
        return source.charAt(random.nextInt(source.length()));
    }

    public String getString(int length)
    {
        String ret = "";

        for (int i = 0; i < length; ++i)
        {
            ret += source.charAt(genRandomIdx());
        }

        return ret;
    }

    public String getString(int length, WuxingBihuaFilter filter)
    {
        String ret = "";
        // Only accepted characters count toward the length, so draws repeat until enough pass the
        // filter.
        while (ret.length() < length)
        {
            String word = "" + source.charAt(genRandomIdx());
            if (filter.isValid(word))
            {
                ret += word;
            }
        }

        return ret;
    }

    private int genRandomIdx()
    {
        int i;
        // With null or at most two bounds the draw is uniform. Example: dist {0,10,30} picks
        // segment 0 or 1 with equal chance, so each of indices 0..9 is twice as likely as each of
        // 10..29.
        if (dist != null && dist.length > 2)
        {
            /*
             * dist holds the boundaries of the segments: pick one segment
             * [dist[k], dist[k+1]) at random, then a uniform index inside it.
             */
            int rndPart = random.nextInt(dist.length - 1);
            int start = dist[rndPart];
            int end = dist[rndPart + 1];
            // Needs end > start and end <= source.length(); otherwise nextInt or charAt throws.
            i = random.nextInt(end - start) + start;
        }
        else
        {
            i = random.nextInt(source.length());
        }
        return i;
    }
}
