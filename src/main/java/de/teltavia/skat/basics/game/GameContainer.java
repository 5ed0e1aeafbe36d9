/*
 * Holds one game's data and history together in a serializable object; both fields start as fresh
 * instances.
 */
package de.teltavia.skat.basics.game;

import java.io.Serializable;

public class GameContainer implements Serializable {
   static final long serialVersionUID = 1;
   public GameData data = new GameData();
   public GameHistory history = new GameHistory();
}
