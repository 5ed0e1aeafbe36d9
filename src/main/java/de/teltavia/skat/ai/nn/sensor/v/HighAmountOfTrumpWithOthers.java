/*
 * Returns 1 when a constant minus data.suiteLength(TRUMPF, true) reaches a threshold: 4 and more
 * than 2 in Grand, 11 and at least 5 otherwise.
 */
package de.teltavia.skat.ai.nn.sensor.v;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

public class HighAmountOfTrumpWithOthers extends SensorBase {

  @Override
  public float fire(DeckProperties data) {
    Suite trump = data.trump();
    int ourTrumps = data.suiteLength(FarbLaenge.TRUMPF, false);
    int aliveTrumps = data.suiteLength(FarbLaenge.TRUMPF, true);
    // In a suit game a result of 6 gives 11-6=5, which is at least 5, so the sensor returns 1. In
    // Grand a result of 1 gives 4-1=3, which is more than 2, so it also returns 1.
    return (trump == Suite.Grand ? (4-aliveTrumps) > 2 : (11-aliveTrumps) >= 5) ? 1f : 0f;
  }

}
