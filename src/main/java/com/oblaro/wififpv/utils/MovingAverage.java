package com.oblaro.wififpv.utils;

/**
 * Average of the last n values given, or of those given so far before n have arrived.
 */
public class MovingAverage
{
    private final long[] values;
    private int count = 0;
    private int next = 0;
    private long sum = 0;

    /**
     * n must be at least 1.
     */
    public MovingAverage(int n)
    {
        values = new long[n];
    }

    public void update(long value)
    {
        // Subtracts the value being overwritten, which is zero until the buffer wraps, so sum
        // holds exactly the last count values.
        sum += value - values[next];
        values[next] = value;
        next = (next + 1) % values.length;
        if (count < values.length)
            count++;
    }

    public double getAverage()
    {
        return count == 0 ? 0 : (double) sum / count;
    }
}
