package de.teltavia.skat.screen;

/**
 * Screen states: INIT on entering, MAIN while running, LEAVE on exit.
 */
public enum StatisticStateEnum {
    NOP,
    INIT,        // enter state
    MAIN,        // main line
    LEAVE,       // leaving state
    QUERY_SEND
}
