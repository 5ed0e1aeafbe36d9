package de.teltavia.common.util;

public class SystemUtil
{
    /**
     * Sleeps for ms milliseconds. An interrupt ends the sleep early and is passed on to the thread.
     */
    public static void sleep(long ms)
    {
        try
        {
            Thread.sleep(ms);
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * a followed by b.
     */
    public static double[] concatenate(double a[], double b[])
    {
        double c[] = new double[a.length + b.length];
        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }
}
