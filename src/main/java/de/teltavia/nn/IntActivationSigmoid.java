/*
 * Applies the sigmoid in place to fixed-point integers by table lookup, with inputs and outputs
 * both scaled by 16384. Two tables, one for each input sign, are filled once at class load, and
 * inputs beyond a real magnitude of 8 saturate.
 */
package de.teltavia.nn;

public class IntActivationSigmoid 
{
	private static final int ARRAY_SIZE = 1024;

	private static final int MULTI_8_POW = 7;
	/**
	 * This is 128*1024=131072 raw units, or 8.0 at scale 16384, and each of the 1024 entries
	 * covers 128 raw units.
	 */
	private static final int MULTI_8 = (1 << MULTI_8_POW) * ARRAY_SIZE;
	
	static int[] yminus = new int[ARRAY_SIZE];
	static int[] yplus = new int[ARRAY_SIZE];
	
	// lookup tables; results are scaled by 16384
	static 
	{
		
		for (int i = 0; i < ARRAY_SIZE; i++) 
		{
			// Entry i stands for the real value i/128, which matches the index x>>7 used by
			// lookup.
			double x = (double)i / ((double)MULTI_8 / (double)ARRAY_SIZE);
			double yp = 1.0F / (1.0F + exp(-1.0F * x));
			yplus[i] = (int)(16384*yp);
			
			double ym = 1.0F / (1.0F + exp(-1.0F * -x));
			yminus[i] = (int)(16384*ym);
		}
	}
	
	private final static int lookup(int x)
	{
		if(x >= 0)
		{
			if(x >= MULTI_8)
				return 16384;
			else
			{
				// Example: x=16384 (real 1.0) gives l=128, the entry holding sigmoid(1) scaled and
				// truncated.
				final int l = (x >> MULTI_8_POW);
				
				return yplus[l];
			}
		}
		else
		{

			int xm = -x; 
			if(xm >= MULTI_8)
				return 0;
			else
			{
				final int l = (xm >> MULTI_8_POW);
				
				return yminus[l];
			}	
		}
	}
	/**
	 * 
	 * Computes the sigmoid function using a table lookup.
	 */
	public final static void activationFunction(int[] x, int start, int size)
	{
		for(int i = start; i < start + size; i++)
		{  
			final int fi = lookup(x[i]);
			
			  x[i] = fi;
		}
	}
	
	private static double exp(final double a) 
	{
		final double d = Math.exp(a);
		return bound(d);
	}
	
	/**
	 * upper bound for exponential values
	 */
	private static final double TOO_BIG = 1.0E+20D;
	/**
	 * lower bound for exponential values
	 */
	private static final double TOO_SMALL = -1.0E+20D;

	private static double bound(double d) 
	{	
		
		if (d < TOO_SMALL) 
		{ d = TOO_SMALL; }

		else if (d > TOO_BIG) 
		{ d = TOO_BIG; }

		return d;
	}
}
