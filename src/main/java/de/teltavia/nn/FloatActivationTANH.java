package de.teltavia.nn;

/**
 * Hyperbolic tangent activation, selected by computeLayer for ID 1. Its results lie in [-1, 1].
 */
public class FloatActivationTANH 
{
	 /**
	  * 
	  * TANH computation, in place.
	  * @param x the values, overwritten with the results
	  * @param start the first index to process
	  * @param size the number of values to process
	  */
	 public final static void activationFunction(float[] x, int start, int size)
	 {
		 for(int i = start; i < start+size; i++)
		 {  
			 // Math.tanh stays within [-1, 1] for every finite input, so no clamping is applied
			 // here.
			 x[i] = (float)Math.tanh(x[i]);
		 }
	 }
	 
	/**
	 * upper bound for exponential values
	 */
	public static final float TOO_BIG = 1.0E+20F;
	/**
	 * lower bound for exponential values
	 */
	public static final float TOO_SMALL = -1.0E+20F;
	
	/**
	 * Return e to the power a.
	 * protects against any numeric overflow.
	 * @param a The power to raise e to.
	 * @return Returns e to the power a
	 */
	public static float exp(final double a) 
	{
		// Narrowing to float turns results above the float range into infinity, and bound then
		// lowers that to 1e20.
		final float d = (float) Math.exp(a);
		return bound(d);
	}

	/**
	 * This is a helper method, used to bound numbers to TOO_BIG and TOO_SMALL.
	 * This occurs sometimes due to the inadequacies of floating point math.
	 * @param d The number to bound
	 * @return The bounded number.
	 */
	public static float bound(float d) 
	{	
		
		if (d < TOO_SMALL) 
		{ d = TOO_SMALL; }

		else if (d > TOO_BIG) 
		{ d = TOO_BIG; }

		return d;
	}
}
