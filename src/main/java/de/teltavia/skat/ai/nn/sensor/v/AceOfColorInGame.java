/*
 * Sensor that returns 1 when no ace of the selected suite is among the known cards and 0 when
 * there is one. The suite comes from data.suiteOfLength, called with the stored FarbLaenge and
 * flag.
 */
package de.teltavia.skat.ai.nn.sensor.v;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class AceOfColorInGame extends SensorBase {
  private FarbLaenge farbe;
  private boolean considerAll;

  public AceOfColorInGame(FarbLaenge farbe, boolean considerAll) {
    this.farbe = farbe;
    this.considerAll = considerAll;
  }

  @Override
  public float fire(DeckProperties data) {
    Suite trump = data.trump();
    List<Integer> knownCards = data.knownCards();
    Suite farbeSuite = data.suiteOfLength(farbe, considerAll);
    boolean foundAce = false;
    int cnt = 0;
    for (Integer card : knownCards) {
      Suite suite = CardUtil.cardSuite(card);
      CardType type = CardUtil.cardType(card);
      // Jacks are moved to the trump suite before the comparison. With Club as trump, a Jack of
      // Heart counts as Club, and it can never count as an ace.
      if (type == CardType.Jack) {
        suite = trump;
      }
      if (suite == farbeSuite) {
        cnt++;
        if (type == CardType.Ace) {
          foundAce = true;
        }
      }
    }
    // An empty known-card list leaves foundAce false, so the result is 1.
    return foundAce ? 0f : 1f;
  }

  @Override
  public String name() {
    // Puts the configured FarbLaenge in brackets after the base name.
    return super.name() + " [" + farbe + "]";
  }
}
