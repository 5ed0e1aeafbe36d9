/*
 * Maps a value onto fixed step weights using five ascending thresholds.
 */
package de.teltavia.skat.ai.reizen.NNRZ;

public class HParameter {
	double[] p=new double[5];

	public HParameter() {
		
	}

	public HParameter(double limit0, double limit1,double limit2,double limit3,double limit4) {
		this();
		this.p[0]=limit0;
		this.p[1]=limit1;
		this.p[2]=limit2;
		this.p[3]=limit3;
		this.p[4]=limit4;
	}
	
	/**
	 * Checks from the top: with thresholds 10,20,30,40,50, x=35 gives 0.75 and x=5 gives 0.
	 */
	public double calc(double x) {
		return x>=p[4] ? 1.25 :
			x>=p[3] ? 1.0 :
			x>=p[2] ? 0.75 :
			x>=p[1] ? 0.5 :
			x>=p[0] ? 0.35 : 0;
	}

}
