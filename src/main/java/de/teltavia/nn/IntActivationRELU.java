package de.teltavia.nn;

/**
 * Rectified linear activation for fixed point int values, in place: negative values become 0.
 */
public class IntActivationRELU
{
	public final static void activationFunction(int[] x, int start, int size)
	{
		for (int i = start; i < start + size; i++)
		{
			if (x[i] < 0)
			{
				x[i] = 0;
			}
		}
	}
}
