package de.teltavia.skat.ai.nn.sensor.v;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class IHaveLowerJacks extends SensorBase {
  // die 4 farben mit dem wert 0: noch nicht bekannt
  //                      mit dem wert 1: bekannt, aber nicht bei mir
  //                      mit dem wert 2: bei mir
  @Override
  public float fire(DeckProperties data) {
    List<Integer> ourCards = data.ourCards();
    List<Integer> knownCards = data.knownCards();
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
    for (Integer card : ourCards) {
      Suite suite = CardUtil.cardSuite(card);
      CardType type = CardUtil.cardType(card);
      if (type == CardType.Jack) {
        // Runs after the known loop so that our jacks overwrite 1 with 2.
        jack[suite.value()] = 2;
        ourCnt++;
        allCnt--;
      }
    }
    // The checks below run in order, and having no jacks gives 1 first. We count as low when we
    // hold Diamond, or Heart with Diamond known elsewhere, or Spade with both below known
    // elsewhere; for example, Heart ours and Diamond played gives 1.
    int foeCnt = 4 - allCnt - ourCnt;
    // 0 = ich werde bei den buben der allerletzte sein, niemand anderes hat mehr
    return
        ourCnt == 0 ? 1f :
        foeCnt == 0 && ourCnt > 0 ? 0f :
        jack[Suite.Diamond.value()] == 2 ? 1f :
        jack[Suite.Heart.value()] == 2 && jack[Suite.Diamond.value()] == 1 ? 1f :
        jack[Suite.Spade.value()] == 2 && jack[Suite.Heart.value()] == 1 && jack[Suite.Diamond.value()] == 1 ? 1f :
          0;
  }

}
