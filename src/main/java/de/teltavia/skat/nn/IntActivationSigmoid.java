/*
 * Computes a fixed-point sigmoid by table lookup, with inputs and results as ints scaled by MULTI
 * = 16384, so 16384 means 1.0. The static block fills yplus and yminus with sigmoid(i/128) and
 * sigmoid(-i/128) for i below 1024, which covers |x| < 8. activationFunction replaces each value
 * in a slice with lookup's result.
 */
package de.teltavia.skat.nn;

public class IntActivationSigmoid {
    public static final double TOO_BIG =
        100000000000000000000.0;
    public static final double TOO_SMALL =
        -100000000000000000000.0;
    public static final int    ARRAY_SIZE = (1 << 10);
    public static final int	MULTI_8_POW = 7;
    public static final int	MULTI = 16384;
    public static final int	MULTI_8 = MULTI * 8;
    public static final int	MULTI_POW = 14;
    
    // Fixed-point sigmoid lookup tables for positive and negative inputs
    static int[] yminus = new int[ARRAY_SIZE];
    static int[] yplus = new int[ARRAY_SIZE];
    static
    {
        double x;
        double y;
        for(int i=0;i<ARRAY_SIZE;i++) {
            x=(double)i/128.0;
            y=1/(1+exp((-1.0*x)));
            yplus[i]=(int)(MULTI*y);
            y=1/(1+exp((-1.0*-x)));
            yminus[i]=(int)(MULTI*y);
        }
    }

    private static final int lookup(final int x)
    {
      int i;
      if (x>=0)
      {
        // The index l = x>>7 advances 1/128 per step in real terms. x = 16384 (1.0) reads
        // yplus[128] = (int)(16384*0.731) = 11977. Inputs of 8.0 or more return 16384, and inputs
        // at or below -8.0 return 0.
        if (x>=MULTI_8) return MULTI;
        int l=x>>MULTI_8_POW;
        i = yplus[l];
      }
      else
      {
        int l=-x;
        if (l>=MULTI_8) return 0;
        l=l>>MULTI_8_POW;
        i = yminus[l];
      }

      return i;
    }
    public static final void activationFunction( final int[] x, final int start, final int size) {
        int fi;
        for( int i=start; i<start+size; i++)
        {
            fi=lookup(x[i]);
            x[i] = fi;
        }
    }
    private static double exp( final double value){
        final double x = Math.exp( value);
        return bound(x);
    }
    private static double bound( double value){
        if( value < TOO_SMALL){
            value = TOO_SMALL;
        } else if( value > TOO_BIG){
            value = TOO_BIG;
        }
        return value;
    }
}
