/*
 * Keeps the running score sheet for three seats, indexed 0 to 2, in a main set of arrays, an X set
 * and a list of per-game results for the 24-game series. The constructor builds only the main
 * arrays, so assureArrays must run before the X arrays are touched; clearScoreX and gameToString
 * call it themselves. The calc methods never own their output: they add into an array the caller
 * passes, skip null entries and aborted games, and need result24 to be set.
 */
package de.teltavia.skat.model;

import de.teltavia.common.util.StringUtil;

import java.util.Arrays;

/**
 * container for score and other game data of a match
 *
 */
public class GameBook
{
  public int[] gamesWon;
  public int[] gamesLost;
  public int[] scores;
  public int games;
  public int gamesBackup;
  public int[] gamesXWon;
  public int[] gamesXLost;
  public int[] scoresX;
  public int gamesX;
  public int gamesXBackup;
  public int games24;
  public int games24Backup;
  public GameResult24[] result24;
  public Boolean gameDone;
  public boolean tournament24Done;

  public GameBook()
  {
    this.gamesWon = new int[3];
    this.gamesLost = new int[3];
    this.scores = new int[3];
    this.games = 0;
    gamesBackup= 0;
    games24= 0;
    games24Backup= 0;
    result24= null;
    gameDone= null;
    tournament24Done= false;
  }

  public void assureArrays()
  {
    if (null == gamesWon)
      gamesWon= new int[3];
    if (null == gamesLost)
      gamesLost= new int[3];
    if (null == scores)
      scores= new int[3];
    if (null == gamesXWon)
      gamesXWon= new int[3];
    if (null == gamesXLost)
      gamesXLost= new int[3];
    if (null == scoresX)
      scoresX= new int[3];
  }

  public void clearScore()
  {
    Arrays.fill(gamesWon, 0);
    Arrays.fill(gamesLost, 0);
    Arrays.fill(scores, 0);
    games= 0;
  }

  public void clearScoreX()
  {
    assureArrays();
    Arrays.fill(gamesXWon, 0);
    Arrays.fill(gamesXLost, 0);
    Arrays.fill(scoresX, 0);
    gamesX= 0;
  }

  public void clearScore24()
  {
    games24= 0;
    result24= null;
    gameDone= null;
    tournament24Done= false;
  }

  public boolean tournament24Ongoing()
  {
    // A cleared series has gameDone null, so it counts as not ongoing until gameDone is given a
    // value.
    return (null != gameDone) && !tournament24Done();
  }

  public boolean tournament24Done()
  {
    return tournament24Done;
  }

  public void calcScores24(int[] scores)
  {
    for (GameResult24 gr : result24)
    {
      if (null != gr && !gr.aborted)
        scores[gr.alleinspieler]+= gr.score;
    }
  }

  public void calcAloneGames24(int[] games)
  {
    for (GameResult24 gr : result24)
    {
      if (null != gr && !gr.aborted)
        games[gr.alleinspieler]++;
    }
  }

  public void calcBonus24(int scores[])
  {
    for (GameResult24 gr : result24)
    {
      if (null != gr && !gr.aborted)
      {
        // A score of exactly 0 falls into the losing branch.
        boolean aloneWon= (gr.score > 0);
        if (aloneWon)
          scores[gr.alleinspieler]+= 50;
        else
        {
          // Net effect of a loss: the lone player ends at -50 because the +40 below reaches all
          // three seats, while each opponent gains 40; for example, seat 1 losing gives seat 0
          // +40, seat 1 -50 and seat 2 +40.
          scores[gr.alleinspieler]-= 50;
          scores[gr.alleinspieler]-= 40;
          scores[0]+= 40;
          scores[1]+= 40;
          scores[2]+= 40;
        }
      }
    }
  }

  public String gameToString()
  {
    assureArrays();
    return "BOOK#{No=" + gamesBackup + "/" + games24Backup + "/" + gamesXBackup + //
        ";W=" + StringUtil.join(gamesWon, ":") + //
        ";L=" + StringUtil.join(gamesLost, ":") + //
        ";S=" + StringUtil.join(scores, ":") + //
        ";Wx=" + StringUtil.join(gamesXWon, ":") + //
        ";Lx=" + StringUtil.join(gamesXLost, ":") + //
        ";Sx=" + StringUtil.join(scoresX, ":") + //
        "}";
  }
}
