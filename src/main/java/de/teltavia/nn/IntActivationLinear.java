package de.teltavia.nn;

/**
 * Identity activation for int values. It leaves the array unchanged.
 */
public class IntActivationLinear 
{
	/**
	 * 
	 * Empty function. Leaves the input unchanged.
	 */
	public final static void activationFunction(int[] x, int start, int size)
	{
	}
};
