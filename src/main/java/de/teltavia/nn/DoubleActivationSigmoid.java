package de.teltavia.nn;

public class DoubleActivationSigmoid 
{
	 /**
	  * 
	  * Sigmoid computation. Calculates in place the value of:
		  * <br/><code>
		  * 	f(x) = 1 / (1 + exp(-x))
		  * </code><br/><br/>
	  * @param x the values, overwritten with the results
	  * @param start the first index to process
	  * @param size the number of values to process
	  */
	 public final static void activationFunction(double[] x, int start, int size)
	 {
		 for(int i = start; i < start+size; i++)
		 {  
			 // Because exp is clamped, a very negative x gives about 1e-20 instead of dividing by
			 // infinity. A large positive x gives nearly 1.
			 x[i] = 1.0 / (exp(-1.0 * x[i]) + 1.0);
		 }
	 }
	 
	/**
	 * upper bound for exponential values
	 */
	public static final double TOO_BIG = 1.0E+20D;
	/**
	 * lower bound for exponential values
	 */
	public static final double TOO_SMALL = -1.0E+20D;
	
	/**
	 * Return e to the power a.
	 * protects against any numeric overflow.
	 * @param a The power to raise e to.
	 * @return Returns e to the power a
	 */
	public static double exp(final double a) 
	{
		final double d = Math.exp(a);
		return bound(d);
	}

	/**
	 * This is a helper method, used to bound numbers to TOO_BIG and TOO_SMALL.
	 * This occurs sometimes due to the inadequacies of floating point math.
	 * @param d The number to bound
	 * @return The bounded number.
	 */
	public static double bound(double d) 
	{	
		
		// Math.exp never returns a negative number, so only the upper clamp can apply. NaN passes
		// both tests unchanged.
		if (d < TOO_SMALL) 
		{ d = TOO_SMALL; }

		else if (d > TOO_BIG) 
		{ d = TOO_BIG; }

		return d;
	}
}
