package de.teltavia.common.util;

public class FuzzyUtil
{
    /**
     * Generate a trapez membership function. For x lower than x0 or x2 is 0 else
     * interpolate to 1 at xm1, keep 1 at xm2 and decrease again to x2. If x0=xm1
     * this is a rectangle.
     * @return value [0,1] for x.
     */
    public static float trapez(float x, float x0, float xm1, float xm2, float x2)
    {
        // Needs x0 <= xm1 <= xm2 <= x2. Equal breakpoints never divide by zero because the bound
        // checks return first. E.g. trapez(1.5, 1, 2, 3, 4) gives 0.5.
        if ((x <= x0) || (x >= x2))
            return 0.0f;
        if (x <= xm1)
            return (x - x0) / (xm1 - x0);
        if (x <= xm2)
            return 1.0f;
        return (x2 - x) / (x2 - xm2);
    }

    /**
     * Interpolate value for "high" values.
     *
     * @param x Argument with x|]-oo,+oo[
     * @param xm Argument with x < xm
     * @param x2 Argument with xm < x2
     * @return 1.0 for xm, 0.0 for x2 and interpoperlated value [0,1] for x between xm and x2.
     */
    public static float interpolateHigh0(float x, float xm, float x2)
    {
        if (x <= xm)
            return 1.0f;
        if (x >= x2)
            return 0.0f;
        // E.g. (2.5, 2, 4) gives 0.75; xm == x2 returns before the division.
        return (x2 - x) / (x2 - xm);
    }

    /**
     * Interpolate value for "low" values.
     *
     * @param x Argument with x|]-oo,+oo[
     * @param x0 Argument with x0 < xm
     * @param xm Argument with xm > x0
     * @return 0.0 for x0, 1.0 for xm and interpoperlated value [0,1] for x between x0 and xm.
     */
    public static float interpolateLow0(float x, float x0, float xm)
    {
        if (x <= x0)
            return 0.0f;
        if (x >= xm)
            return 1.0f;
        // E.g. (2.5, 2, 4) gives 0.25; x0 == xm returns before the division.
        return (x - x0) / (xm - x0);
    }
}
