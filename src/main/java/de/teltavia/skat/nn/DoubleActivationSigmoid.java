/*
 * Applies the logistic sigmoid 1/(1+e^-x) in place to the slice x[start, start+size) of a double
 * array. exp clamps each Math.exp result to at most 1e20, so an input of -1000 yields 1/(1+1e20),
 * about 1e-20.
 */
package de.teltavia.skat.nn;

 public class DoubleActivationSigmoid {
    public static final double TOO_BIG	=  100000000000000000000.0;
    public static final double TOO_SMALL = -100000000000000000000.0;
    public static final void activationFunction( double[] x,
                                                 final int start,
                                                 final int size) {
        for( int i=start; i<start+size; i++)
        {
            x[i] = 1/(1+exp(( -1.0*x[i])));
        }
    }
    public static double exp( final double value){
        final double x = Math.exp( value);
        return bound(x);
    }
    public static double bound( double value){
        if( value < TOO_SMALL){
            value = TOO_SMALL;
        } else if( value > TOO_BIG){
            value = TOO_BIG;
        }
        return value;
    }
}
