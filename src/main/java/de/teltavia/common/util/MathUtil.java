package de.teltavia.common.util;

public class MathUtil
{
    /**
     * Length of the vector (dx, dy).
     */
    public static float distance(float dx, float dy)
    {
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public static int sum(int a[])
    {
        return ArrayUtil.sum(a);
    }

    /**
     * Each entry as its share of the sum, in percent. A sum of 0 gives zeros.
     */
    public static double[] percent(int a[])
    {
        int sum = sum(a);
        double p[] = new double[a.length];
        for (int i = 0; i < a.length && sum != 0; i++)
        {
            p[i] = 100.0 * a[i] / sum;
        }
        return p;
    }
}
