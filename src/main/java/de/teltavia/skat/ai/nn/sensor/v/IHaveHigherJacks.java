package de.teltavia.skat.ai.nn.sensor.v;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class IHaveHigherJacks extends SensorBase {

  // die 4 farben mit dem wert 0: noch nicht bekannt
  //                      mit dem wert 1: bekannt, aber nicht bei mir
  //                      mit dem wert 2: bei mir
  @Override
  public float fire(DeckProperties data) {
    List<Integer> ourCards = data.ourCards();
    List<Integer> knownCards = data.knownCards();
    // Slots are indexed by suite.value(), which must lie in 0..3.
    int[] jack = new int[4];
    int allCnt = 0;
    for (Integer card : knownCards) {
      Suite suite = CardUtil.cardSuite(card);
      CardType type = CardUtil.cardType(card);
      if (type == CardType.Jack) {
        jack[suite.value()] = 1;
        allCnt++;
      }
    }
    int ourCnt = 0;
    // Must run after the first loop so that 2 overwrites 1; allCnt-- expects our cards to appear
    // in knownCards too.
    for (Integer card : ourCards) {
      Suite suite = CardUtil.cardSuite(card);
      CardType type = CardUtil.cardType(card);
      if (type == CardType.Jack) {
        jack[suite.value()] = 2;
        ourCnt++;
        allCnt--;
      }
    }
    // Jacks not yet known. For example, we hold Club and Heart and Spade is known elsewhere:
    // allCnt 1, ourCnt 2, foeCnt 1, so the Club check below gives 1.
    int foeCnt = 4 - allCnt - ourCnt;
    // 0 = ich werde bei den buben der allerletzte sein, niemand anderes hat mehr
    float f = 0f;
    if (foeCnt == 0 && ourCnt>0) {
      f = 1f;
    } else
    // 0 = weniger buben bei mir als beim gegner
    if (foeCnt > ourCnt) {
      ;
    } else
    if (ourCnt >= foeCnt + 2) {
      f = 1f;
    } else
    if (ourCnt == foeCnt) {
      // jetzt wird spannend... ich habe die gleiche anzahl buben, aber
      // wenn ich pik oder kreuz habe, dann hebe ich die buben auf alle
      // fälle
      if (jack[Suite.Club.value()] == 2) {
        f = 1f;
      } else if (jack[Suite.Club.value()] == 0) {
          // An unknown higher jack stops the scan at 0; a jack known elsewhere passes on to the
          // next lower suite.
          ;
      } else if (jack[Suite.Spade.value()] == 2 ) {
        f = 1f;
      } else if (jack[Suite.Spade.value()] == 0) {
        ;
      } else if (jack[Suite.Heart.value()] == 2) {
        f = 1f;
      } else if (jack[Suite.Heart.value()] == 0) {
        ;
      }
    } else
    if (ourCnt >= foeCnt + 1) {
      // ich habe mehr, also sollte ich auch die höchsten herausbekommen
      if (jack[Suite.Club.value()] == 2) {
        f = 1f;
      } else if (jack[Suite.Spade.value()] == 2 ) {
        f = 1f;
      }
    }
    return f;
  }
}
