package de.teltavia.nn;

/**
 * Identity activation. computeLayer selects it for ID 3, so the weighted sums stay as they are.
 */
public class DoubleActivationLinear 
{
	/**
	 * 
	 * Empty function. Leaves the input unchanged.
	 */
	public final static void activationFunction(double[] x, int start, int size)
	{
	}
};
