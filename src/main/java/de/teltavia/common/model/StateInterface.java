package de.teltavia.common.model;

/**
 * The hooks of a State machine.
 */
public interface StateInterface<T> {
	/** Called when the state changes from previous to next. */
	void transition(T previous, T next);

	/** Called once per update with the current state. */
	void execute(T current);
}
