package de.teltavia.skat.nn;

/**
 * Hyperbolic tangent activation, in place. Its results lie in [-1, 1].
 */
public class DoubleActivationTANH
{
	public final static void activationFunction(double[] x, int start, int size)
	{
		for (int i = start; i < start + size; i++)
		{
			x[i] = Math.tanh(x[i]);
		}
	}
}
