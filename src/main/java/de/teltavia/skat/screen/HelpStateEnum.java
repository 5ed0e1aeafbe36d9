/*
 * Help screen states: NOP idle, INIT on entry, LEAVE switches screens.
 */
package de.teltavia.skat.screen;

public enum HelpStateEnum {
	NOP,
	INIT,
	MAIN,
	LEAVE
}
