/*
 * Declares a single debugTen hook that receives alone and hand flags.
 */
package de.teltavia.skat.input.ai_experimental;

public interface InputDebugInterface {
	void debugTen(boolean alone, boolean hand);
}
