package de.teltavia.nn;

/**
 * Identity activation. computeLayer selects it for ID 3, so the weighted sums stay as they are.
 */
public class FloatActivationLinear 
{
	/**
	 * 
	 * Empty function. Leaves the input unchanged.
	 */
	public final static void activationFunction(float[] x, int start, int size)
	{
	}
};
