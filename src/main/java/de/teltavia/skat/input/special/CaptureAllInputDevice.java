/*
 * Acts as a player input device that decides nothing itself and answers each query with a fixed or
 * derived value: bids of 0 in sagen and hoeren, a Null trump, the current skat cards as the cards
 * to press, and card play handed to a Convenience helper that reads gameState(). Each start method
 * records its phase with setPhase before the matching query. The start methods for check hand,
 * druecken, trump selection and play also reset activeResult to -1, and checkHand only returns
 * that field, so it reports -1.
 */
package de.teltavia.skat.input.special;

import de.teltavia.skat.ai.reizen.ReizResult;
import de.teltavia.skat.basics.cards.Convenience;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.Trump;
import de.teltavia.skat.input.AbstractInputDevice;
import de.teltavia.skat.model.SkatGameState.SkatGamePhases;
import de.teltavia.skat.monitor.Monitor;

public class CaptureAllInputDevice extends AbstractInputDevice
{

  /**
   * Holds the pending answer; nothing in this class sets it to anything but -1.
   */
  private int activeResult= -1;
  private transient Convenience convenience= null;

  public CaptureAllInputDevice(Monitor monitor)
  {
    super();
    type= 0;
    convenience= new Convenience();
  }

  @Override
  public String id()
  {
    return "CaptureAll";
  }

  @Override
  public void resetView()
  {
    // nothing to do here
  }

  @Override
  public int getReizLevel(int reizModification)
  {
    return 0;
  }

  @Override
  public void beginGame()
  {
  }

  @Override
  public boolean hasCPU()
  {
    return false;
  }

  @Override
  public int level(int card)
  {
    return 0;
  }

  @Override
  public ReizResult reizResult(Suite trump, boolean hand)
  {
    return null;
  }

  @Override
  public boolean showReizResult()
  {
    return false;
  }

  @Override
  public int waiting()
  {
    return -1;
  }

  @Override
  public void init()
  {
  }

  @Override
  public void startCheckHand()
  {
    setPhase(SkatGamePhases.CheckHand);
    activeResult= -1;
  }

  @Override
  public int checkHand()
  {
    // we don't select in check hand
    return activeResult;
  }

  @Override
  public void startDruecken()
  {
    setPhase(SkatGamePhases.Druecken);
    activeResult= -1;
  }

  @Override
  public int druecken()
  {
    // both skat cards encoded: first + 1000 * second, offset by 100000
    int result= gameState().deck.cardOfSkat(0) + 1000* gameState().deck.cardOfSkat(1);
    return result + 100000;
  }

  @Override
  public void startSelectTrump()
  {
    setPhase(SkatGamePhases.SelectTrump);
    activeResult= -1;
  }

  @Override
  public Trump selectTrump()
  {
    return new Trump(Suite.Null);
  }

  @Override
  public void startPlay()
  {
    activeResult= -1;
    setPhase(SkatGamePhases.Spielen);
  }

  @Override
  public int play()
  {
    return convenience.play(gameState());
  }

  @Override
  public void startPrepareReizen()
  {
    setPhase(SkatGamePhases.PrepareReizen);
  }

  @Override
  public void startSagen(int queriedRW)
  {
    setPhase(SkatGamePhases.Sagen);
  }

  @Override
  public int sagen(int reizwert)
  {
    return 0;
  }

  @Override
  public void startHoeren(int queriedRW)
  {
    setPhase(SkatGamePhases.Hoeren);
  }

  @Override
  public int hoeren(int reizwert)
  {
    return 0;
  }

}
