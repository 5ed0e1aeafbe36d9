/*
 * Stateless static helpers for numeric arrays and integer lists: the index of the largest and
 * second-largest entry, the maximum, sums, element-wise difference, in-place rounding and
 * fixed-width text for debug output. Methods that read d[0] throw on an empty array.
 */
package de.teltavia.common.util;

import java.util.List;
import java.util.Locale;

public class ArrayUtil
{

    /**
     * Finds the largest value while skipping the index chosen by signal, e.g. {0.2, 0.9, 0.5}
     * gives signal 1 and then 2. A one-element array returns 0.
     */
    public static int signal2(double d[])
    {
        int h = signal(d);
        int s = 0;
        double min = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < d.length; i++)
        {
            if (i != h)
            {
                if (d[i] > min)
                {
                    min = d[i];
                    s = i;
                }
            }
        }
        return s;
    }

    /**
     * Only a strictly greater value replaces the maximum, so on ties the first index is kept.
     */
    public static int signal(double d[])
    {
        int signal = 0;
        double maxValue = d[0];
        for (int i = 1; i < d.length; i++)
        {
            if (d[i] > maxValue)
            {
                maxValue = d[i];
                signal = i;
            }
        }
        return signal;
    }

    public static double signalStrength(double d[])
    {
        double maxValue = d[0];
        for (int i = 1; i < d.length; i++)
        {
            if (d[i] > maxValue)
            {
                maxValue = d[i];
            }
        }
        return maxValue;
    }

    /**
     * Builds a header such as "3:    0|   1|   2|" that lines up with the four-character cells of
     * prettyArray.
     */
    public static String prettyLabel(int len)
    {
        String s = len + ": ";
        for (int i = 0; i < len; i++)
        {
            s += String.format("%4d", i);
            s += "|";
        }
        return s;
    }

    public static int sum(int ints[])
    {
        int sum = 0;
        for (int a : ints)
        {
            sum += a;
        }
        return sum;
    }

    public static double sum(double ints[])
    {
        double sum = 0;
        for (double a : ints)
        {
            sum += a;
        }
        return sum;
    }

    /**
     * Each cell is four characters followed by "|". Values near zero print "   0", magnitudes
     * above 1 print "####", and others print as percentages, e.g. 0.256 gives "  26".
     */
    public static String prettyArray(double d[])
    {
        String s = d.length + ": ";
        for (int i = 0; i < d.length; i++)
        {
            if (Math.abs(d[i]) < 0)
            {
                s += " -- ";
            }
            else if (Math.abs(d[i]) < 0.000001)
            {
                s += "   0";
            }
            else if (Math.abs(d[i]) > 1)
            {
                s += "####";
            }
            else
            {
                s += String.format(Locale.US, "%4.0f", 100 * d[i]);
            }
            s += "|";
        }
        return s;
    }

    public static String prettyArray(int d[])
    {
        String s = d.length + ": ";
        for (int i = 0; i < d.length; i++)
        {
            if (d[i] >= 0)
            {
                s += String.format("%4d", d[i]);
            }
            else
            {
                s += "----";
            }
            s += "|";
        }
        return s;
    }

    /**
     * The result length follows a, and b must be at least as long.
     */
    public static double[] diff(double a[], double b[])
    {
        double c[] = new double[a.length];
        for (int i = 0; i < c.length; i++)
        {
            c[i] = a[i] - b[i];
        }
        return c;
    }

    /**
     * Values below 1e-6, including every negative, become 0, and values within 1e-6 of 1 become 1.
     * The rest round to two decimals, e.g. 0.456 becomes 0.46.
     */
    public static void round(double d[])
    {
        for (int i = 0; i < d.length; i++)
        {
            if (d[i] < 0.000001)
            {
                d[i] = 0.0;
            }
            else
            {
                if (Math.abs(1 - d[i]) < 0.000001)
                {
                    d[i] = 1.0;
                }
                else
                {
                    d[i] = Math.rint(100 * d[i]) / 100.0;
                }
            }
        }
    }

    public static double average(List<Integer> l)
    {
        int sum = 0;
        for (int v : l)
        {
            sum += v;
        }
        // An empty list yields 0.0 instead of a division by zero.
        return (l.size() == 0) ? 0.0 : (1.0 * sum / l.size());
    }

    public static int size(List<Integer> l)
    {
        return l.size();
    }

    public static int[] list2Array(List<Integer> data)
    {
        int[] r = new int[data.size()];
        int cnt = 0;
        for (int d : data)
        {
            r[cnt] = d;
            cnt++;
        }
        return r;
    }
}
