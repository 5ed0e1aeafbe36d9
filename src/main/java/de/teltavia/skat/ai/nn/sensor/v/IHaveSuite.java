/*
 * Returns 1 when at least one of our cards belongs to the selected suite and 0 otherwise. This
 * mirrors the sensor that reports a missing suite. The suite comes from data.suiteOfLength with
 * the stored FarbLaenge and flag. MITTLERE_FARBE_2 outside Grand and Ramsch returns 0.
 */
package de.teltavia.skat.ai.nn.sensor.v;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class IHaveSuite extends SensorBase {
  private FarbLaenge farbe;
  private boolean considerAllCards;
  
  public IHaveSuite(FarbLaenge farbe, boolean considerAllCards) {
    this.farbe = farbe;
    this.considerAllCards = considerAllCards; 
  }

  @Override
  public float fire(DeckProperties data) {
    float f = 0f;
    Suite trump = data.trump();
    // In a suit game this guard makes both the have and the lack sensors answer 0 for
    // MITTLERE_FARBE_2, so the two are not complements there.
    if (trump != Suite.Grand &&
        trump != Suite.Ramsch &&
        farbe == FarbLaenge.MITTLERE_FARBE_2) {
      return f;
    }
    Suite farbeSuite = data.suiteOfLength(farbe, considerAllCards);
    boolean found = false;
    List<Integer> ourCards = data.ourCards();
    for (Integer card : ourCards) {
      Suite suite = CardUtil.cardSuite(card);
      CardType type = CardUtil.cardType(card);
      // A jack counts as trump. With Diamond as trump, a hand whose only trump is the Jack of
      // Spade still fires for a Diamond selection.
      if (type == CardType.Jack) {
        suite = trump;
      }
      if (farbeSuite == suite) {
        found = true;
      }
    }
    // An empty hand gives 0.
    if (found) {
      f = 1f;
    }
    return f;
  }

  @Override
  public String name() {
    // The FarbLaenge is appended in brackets with no leading space.
    return super.name() + "[" + farbe + "]";
  }

}
