package de.teltavia.skat.input;

import de.teltavia.skat.ai.reizen.ReizResult;
import de.teltavia.skat.basics.cards.Suite;

/**
 * AbstractInputDevice implements this interface, so every input device provides these methods.
 */
public interface InputDeviceGUIFeedbackInterface {
	/**
	 *
	 * @return true if this device uses the CPU
	 */
	public boolean hasCPU();
	boolean showReizResult();
	int waiting();
	int level(int entry);
	ReizResult reizResult(Suite trump, boolean hand); 
}
