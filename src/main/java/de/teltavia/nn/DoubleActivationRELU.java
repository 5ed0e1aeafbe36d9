package de.teltavia.nn;

/**
 * Rectified linear activation, in place: negative values become 0.
 */
public class DoubleActivationRELU
{
	public final static void activationFunction(double[] x, int start, int size)
	{
		for (int i = start; i < start + size; i++)
		{
			x[i] = Math.max(0, x[i]);
		}
	}
}
