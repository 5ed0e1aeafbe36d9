/*
 * Negative offsets added by CorrectorBase.invalidate; each keeps an invalidated probability below
 * zero.
 */
package de.teltavia.skat.ai.base;

public enum CorrectorType {
	LOW(-2),
	MEDIUM(-3),
	STRONG(-4);
	
	private double v;
	private CorrectorType(double v) {
		this.v=v;
	}
	public double v() {
		return v;
	}
}
