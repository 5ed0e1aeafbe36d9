/*
 * Records one game of the 24-game series as a plain data holder that GameBook sums over and
 * toString renders as a single line.
 */
package de.teltavia.skat.model;

import de.teltavia.skat.basics.cards.Suite;

public class GameResult24
{
  public Suite trump;
  public int spitzen;
  public boolean hand;
  public boolean schneider;
  public boolean schneider_angesagt;
  public boolean schwarz;
  public boolean schwarz_angesagt;
  public boolean offen;
  /**
   * Seat index 0 to 2 of the lone player; GameBook uses it directly as an array index when adding
   * scores and bonuses.
   */
  public int alleinspieler;
  public int score;
  /**
   * When true, the game is left out of every GameBook sum.
   */
  public boolean aborted;

  public GameResult24()
  {
    this.trump= null;
    this.spitzen= 0;
    this.hand= false;
    this.schneider= false;
    this.schneider_angesagt= false;
    this.schwarz= false;
    this.schwarz_angesagt= false;
    this.offen= false;
    this.alleinspieler= 0;
    this.score= 0;
    this.aborted= false;
  }

  @Override
  public String toString()
  {
    StringBuilder b= new StringBuilder();
    b.append(alleinspieler);
    b.append("=");
    b.append(trump);
    b.append(":");
    b.append(spitzen);
    b.append(":");
    b.append(hand);
    b.append("|");
    b.append(schneider);
    b.append("|");
    b.append(schneider_angesagt);
    b.append("|");
    b.append(schwarz);
    b.append("|");
    b.append(schwarz_angesagt);
    b.append("|");
    b.append(offen);
    b.append(score);
    b.append("x=");
    b.append(aborted);
    return b.toString();
  }
}
