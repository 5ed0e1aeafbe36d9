/*
 * Sensor that returns 1 when our own cards hold the ace of the selected suite and 0 otherwise. The
 * suite comes from data.suiteOfLength with the stored FarbLaenge and flag. Jacks count as trump
 * while matching.
 */
package de.teltavia.skat.ai.nn.sensor.v;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class AceOfColorWithMe extends SensorBase {
  private FarbLaenge farbe;
  private boolean considerAll;

  public AceOfColorWithMe(FarbLaenge farbe, boolean considerAll) {
    this.farbe = farbe;
    this.considerAll = considerAll;
  }

  @Override
  public float fire(DeckProperties data) {
    Suite trump = data.trump();
    List<Integer> ourCards = data.ourCards();
    Suite farbeSuite = data.suiteOfLength(farbe, considerAll);
    boolean foundAce = false;
    int cnt = 0;
    for (Integer card : ourCards) {
      Suite suite = CardUtil.cardSuite(card);
      CardType type = CardUtil.cardType(card);
      // Jacks are re-assigned to the trump suite, so a jack matches only when the selected suite
      // equals trump. A jack never counts as an ace.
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
    // The polarity is the reverse of the in-game ace sensors: an ace found gives 1, and an empty
    // hand gives 0.
    return foundAce ? 1f : 0f;
  }

  @Override
  public String name() {
    // Adds the FarbLaenge to the base name.
    return super.name() + " [" + farbe + "]";
  }

}
