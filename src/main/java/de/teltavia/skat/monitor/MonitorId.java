/*
 * Tags that sort monitor messages by game step or AI component; GameDebugMonitor filters on them
 * and always lets ALWAYS through.
 */
package de.teltavia.skat.monitor;

public enum MonitorId {
    ALWAYS,
    BOOK,
    STATISTIC,
    SYSTEM,
    STEP,
    INITGAME,
    GEBEN,
    SAGEN,
    HOEREN,
    REIZEN,
    CHECKHAND,
    SELECTTRUMP,
    NEWROUND,
    SPIELEN,
    ENDROUND,
    EVALUATEMOVE,
    DRUECKEN,
    GAMEOVER,
    FINISH,
    AI_SPIELEN,
    AI_NULL,
    AI_DRUECKEN,
    AI_PREPARE_GAME,
    AI_NN,
    AI_EXP,
    AI_MCTS,
    TEST
}
