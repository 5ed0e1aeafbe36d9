/*
 * States of the welcome screen's state machine, from idle to leaving.
 */
package de.teltavia.skat.screen;

public enum WelcomeStateEnum {
	NOP,
	INIT,
	VIEW_ANIM_APPEAR,
	LEAVE,
}
