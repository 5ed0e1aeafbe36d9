/*
 * Sensor that returns 1 when neither a King nor a Queen of the selected suite remains among the
 * unknown cards, and 0 when either does. The suite comes from data.suiteOfLength with the stored
 * FarbLaenge and flag.
 */
package de.teltavia.skat.ai.nn.sensor.v;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class DKOfColorInGameRamsch extends SensorBase {
  private FarbLaenge farbe;
  private boolean considerAll;

  public DKOfColorInGameRamsch(FarbLaenge farbe, boolean considerAll) {
    this.farbe = farbe;
    this.considerAll = considerAll;
  }

  @Override
  public float fire(DeckProperties data) {
    Suite trump = data.trump();
    // The list read here is data.unknownCards, despite the local variable's name.
    List<Integer> knownCards = data.unknownCards();
    Suite farbeSuite = data.suiteOfLength(farbe, considerAll);
    boolean foundDK = false;
    int cnt = 0;
    for (Integer card : knownCards) {
      Suite suite = CardUtil.cardSuite(card);
      CardType type = CardUtil.cardType(card);
      // Jacks are moved to trump, so they match only a trump selection and never set foundDK.
      if (type == CardType.Jack) {
        suite = trump;
      }
      if (suite == farbeSuite) {
        cnt++;
        if (type == CardType.King || type == CardType.Queen) {
          foundDK = true;
        }
      }
    }
    // This is inverted: a King or Queen found gives 0, and none found gives 1.
    return foundDK ? 0f : 1f;
  }

  @Override
  public String name() {
    return super.name() + " [" + farbe + "]";
  }
}
