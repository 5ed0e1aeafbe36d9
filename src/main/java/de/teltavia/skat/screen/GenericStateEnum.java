package de.teltavia.skat.screen;

/**
 * Generic states for UI elements which do not need a special state.
 */
public enum GenericStateEnum {
  /**
   * NOP is the resting state, set before INIT whenever a screen shows or resumes.
   */
  NOP,
  INIT,
  MAIN,
  LEAVE;
}
