/*
 * Sensor that returns 1 when our own cards include a card of the configured CardType in the
 * selected suite. The suite is picked by data.suiteOfLength from the stored FarbLaenge and flag.
 * The loop exits on the first match.
 */
package de.teltavia.skat.ai.nn.sensor.v;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class CardOfColorWithMe extends SensorBase {
  private FarbLaenge farbe;
  private boolean considerAll;
  private CardType type;
  
  public CardOfColorWithMe(FarbLaenge farbe, boolean considerAll, CardType type) {
    this.farbe = farbe;
    this.considerAll = considerAll;
    this.type = type;
  }

  @Override
  public float fire(DeckProperties data) {
    Suite trump = data.trump();
    List<Integer> ourCards = data.ourCards();
    Suite farbeSuite = data.suiteOfLength(farbe, considerAll);
    boolean found = false;
    for (Integer card : ourCards) {
      Suite suite = CardUtil.cardSuite(card);
      CardType type = CardUtil.cardType(card);
      // Jacks belong to the trump suite here. With Spade as trump, a Jack of Club matches a Spade
      // selection, provided the configured type is Jack.
      if (type == CardType.Jack) {
        suite = trump;
      }
      if (suite == farbeSuite && type == this.type) {
        found = true;
        break;
      }
    }
    // An empty hand, or no matching card, gives 0.
    return found ? 1f : 0f;
  }

  @Override
  public String name() {
    // The CardType is left out of the name; only the FarbLaenge is appended.
    return super.name() + " [" + farbe + "]";
  }

}
