/*
 * Lists the states of the game screen's state machine, from setup through dealing, play and
 * clearing views to game over and score.
 */
package de.teltavia.skat.screen;

/**
 * States in game screen.
 */
public enum GameStateEnum {
  NOP,
  INIT,
  RUN,
  LEAVE,

  NEW_GAME,
  VIEW_GEBEN,
  VIEW_DRUECKEN,
  VIEW_DELAYED_STATE_CHANGE,
  VIEW_PLAY,
  VIEW_CLEAR_TABLE,
  VIEW_CLEAR_BOARD,
  VIEW_WIN_CARD,
  GAME_OVER,
  VIEW_QUERY_THROW,
  SCORE;
}
