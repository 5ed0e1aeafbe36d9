/*
 * Returns 1 when our hand holds exactly one card of the selected suite, so that playing it would
 * leave the suite empty. The suite comes from data.suiteOfLength. In games other than Grand and
 * Ramsch, MITTLERE_FARBE_2 is not evaluated and gives 0.
 */
package de.teltavia.skat.ai.nn.sensor.v;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class ICanEmptySuite extends SensorBase {
  private FarbLaenge farbe;
  private boolean considerAllCards;
  
  public ICanEmptySuite(FarbLaenge farbe, boolean considerAllCards) {
    this.farbe = farbe;
    this.considerAllCards = considerAllCards; 
  }

  @Override
  public float fire(DeckProperties data) {
    float f = 0f;
    Suite trump = data.trump();
    // This guard comes before suiteOfLength is called. In a suit game, the MITTLERE_FARBE_2
    // selection always answers 0 without looking at the cards.
    if (trump != Suite.Grand &&
        trump != Suite.Ramsch &&
        farbe == FarbLaenge.MITTLERE_FARBE_2) {
      return f;
    }
    Suite farbeSuite = data.suiteOfLength(farbe, considerAllCards);
    int cnt = 0;
    List<Integer> ourCards = data.ourCards();
    for (Integer card : ourCards) {
      Suite suite = CardUtil.cardSuite(card);
      CardType type = CardUtil.cardType(card);
      // Jacks count toward the trump suite, so with Heart as trump, holding only the Jack of Club
      // and no other trump gives cnt 1.
      if (type == CardType.Jack) {
        suite = trump;
      }
      if (farbeSuite == suite) {
        cnt++;
      }
    }
    // Only a count of exactly one fires. Zero cards (nothing to play) and two or more cards both
    // give 0.
    if (cnt == 1) {
      f = 1f;
    }
    return f;
  }

  @Override
  public String name() {
    // No space is put before the bracket here, unlike the ace and card sensors.
    return super.name() + "[" + farbe + "]";
  }
}
