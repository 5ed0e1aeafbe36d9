/*
 * A menu screen's states, from NOP and INIT through GO_ and QUERY_ steps to LEAVE.
 */
package de.teltavia.skat.screen;

public enum MenuStateEnum {
	NOP,
	INIT,
	GO_PLAY,
	GO_ADVERT,
	GO_CONTINUE,
	GO_HELP,
	GO_SUBMENU,
	GO_SCORE,
	GO_SCORE2,
	QUERY_PLAY,
	QUERY_TRASH,
	GO_TRASH,
	LEAVE
}
