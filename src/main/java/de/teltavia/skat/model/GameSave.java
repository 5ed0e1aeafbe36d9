/*
 * Stores a dated snapshot of a GameBook's main score arrays in one 12-entry int array and can
 * write the scores back with copyTo, which skips the date.
 */
package de.teltavia.skat.model;

import java.util.Arrays;

public class GameSave
{
  public boolean active= false;
  /**
   * Layout: year, month and day at 0 to 2, then for seat i the score, games won and games lost at
   * 3+3i, 4+3i and 5+3i; seat 2 thus uses 9 to 11.
   */
  public int[] score= null;

  public GameSave()
  {
    this.active= false;
    this.score= new int[12];
  }

  public GameSave(GameBook book, int year, int month, int day)
  {
    this.active= true;
    this.score= new int[12];
    score[0]= year;
    score[1]= month;
    score[2]= day;
    score[3]= book.scores[0];
    score[4]= book.gamesWon[0];
    score[5]= book.gamesLost[0];
    score[6]= book.scores[1];
    score[7]= book.gamesWon[1];
    score[8]= book.gamesLost[1];
    score[9]= book.scores[2];
    score[10]= book.gamesWon[2];
    score[11]= book.gamesLost[2];
  }

  public GameSave(GameSave o)
  {
    this.active= o.active;
    this.score= Arrays.copyOf(o.score, o.score.length);
  }

  public void copyFrom(GameSave o)
  {
    this.active= o.active;
    this.score= Arrays.copyOf(o.score, o.score.length);
  }

  public void copyTo(GameBook book)
  {
    book.scores[0]= score[3];
    book.gamesWon[0]= score[4];
    book.gamesLost[0]= score[5];
    book.scores[1]= score[6];
    book.gamesWon[1]= score[7];
    book.gamesLost[1]= score[8];
    book.scores[2]= score[9];
    book.gamesWon[2]= score[10];
    book.gamesLost[2]= score[11];
  }
}
