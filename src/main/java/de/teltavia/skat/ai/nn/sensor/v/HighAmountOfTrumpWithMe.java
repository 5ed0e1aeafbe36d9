/*
 * Returns 1 when our trump count from data.suiteLength is high. The bar is more than 2 in a Grand
 * and at least 5 in any other game, so 3 trumps give 1 in Grand but 0 otherwise.
 */
package de.teltavia.skat.ai.nn.sensor.v;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

public class HighAmountOfTrumpWithMe extends SensorBase {

  @Override
  public float fire(DeckProperties data) {
    Suite trump = data.trump();
    int ourTrumps = data.suiteLength(FarbLaenge.TRUMPF, false);
    data.suiteLength(FarbLaenge.TRUMPF, true);
    return (trump == Suite.Grand ? ourTrumps > 2 : ourTrumps >= 5) ? 1f : 0f;
  }

}
