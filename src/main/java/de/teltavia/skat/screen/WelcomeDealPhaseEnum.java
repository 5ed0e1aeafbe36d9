/*
 * Names the phases of a welcome card-deal animation, ending at DONE.
 */
package de.teltavia.skat.screen;

public enum WelcomeDealPhaseEnum {
	NOP,
	DEAL_CARDS,
	TURN_CARDS,
	SHRINK_CARDS,
	TURN_BACK,
	EXPLODE,
	DELAY,
	DONE
	}
