package de.teltavia.skat.ai.base;

import java.util.Random;

public abstract class CorrectorBase {

	public boolean debug=false;

	/**
	 * Replaces a valid value with setValue capped at 1.0; invalidated values stay as they are.
	 */
	protected double rangeSet(double setValue,double compute) {
		if (compute<0) {
			//already invalidated
		} else {
			if (setValue>1.0) compute=1.0; else compute=setValue;
		}
		return compute;
	}
	
	/**
	 * A negative value marks a result as invalidated and passes through unchanged. Otherwise the
	 * value is capped at 1 and shifted below zero, e.g. LOW with 0.5 gives -2+0.475=-1.525.
	 */
	protected double invalidate(double value,CorrectorType type) {
		if (value<0) {
			//already invalidated
		} else {
			if (value>1) value=1;
			value=type.v() + 0.95 * value;
		}
		return value;
	}
	
	protected double rangeSubtract(double value,double add) {
		if (value<0) {
			//already invalidated
		} else {
			double old=value;
			value+=add;
			// Dropping below zero invalidates the value from before the subtraction as LOW.
			if (value<0) value=invalidate(old, CorrectorType.LOW);
		}
		return value;
	}
	
	/**
	 * limitAdd caps the sum; there is no lower bound here.
	 */
	protected double rangeAdd(double value,double add,double limitAdd) {
		if (value<0) {
			//already invalidated
		} else {
			value+=add;
			if (value >limitAdd) value=limitAdd;
		}
		return value;
	}
	
	public String name() {
		return getClass().getSimpleName();
	}
	
	/** Correct a single move.
	 * @param name A given name (just used in debug mode)
	 * @param inData Input data of probabilities
	 * @param cData Preprocessed data which may be used
	 */
	public abstract void correct(String name,double[] inData,CorrectorData cData,Random rand);
}
