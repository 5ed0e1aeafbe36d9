/*
 * Sensor that returns 1 when no ace of the selected suite is among the unknown cards and 0 when
 * one is still there. The suite is chosen through data.suiteOfLength from the stored FarbLaenge
 * and flag.
 */
package de.teltavia.skat.ai.nn.sensor.v;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class AceOfColorInGameRamsch extends SensorBase {
  private FarbLaenge farbe;
  private boolean considerAll;

  public AceOfColorInGameRamsch(FarbLaenge farbe, boolean considerAll) {
    this.farbe = farbe;
    this.considerAll = considerAll;
  }

  @Override
  public float fire(DeckProperties data) {
    Suite trump = data.trump();
    List<Integer> unknownCards = data.unknownCards();
    Suite farbeSuite = data.suiteOfLength(farbe, considerAll);
    boolean foundAce = false;
    int cnt = 0;
    for (Integer card : unknownCards) {
      Suite suite = CardUtil.cardSuite(card);
      CardType type = CardUtil.cardType(card);
      // Jacks take the trump suite, so a jack only matches when the selected suite is the trump
      // suite, and it never sets foundAce.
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
    // The polarity is inverted: an ace found gives 0, and no ace or no unknown cards gives 1.
    return foundAce ? 0f : 1f;
  }

  @Override
  public String name() {
    // Adds the FarbLaenge to the base name.
    return super.name() + " [" + farbe + "]";
  }
}
