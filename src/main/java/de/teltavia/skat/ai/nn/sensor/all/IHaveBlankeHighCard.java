/*
 * Returns 1 when our only cards of the suit picked by length are its ten, its ace or both, and at
 * least one card of that suit is still unknown; otherwise it returns 0. Jacks count as trump-suit
 * cards. A true fehlfarbeOther result gives 0, as does MITTLERE_FARBE_2 in a game other than Grand
 * or Ramsch.
 */
package de.teltavia.skat.ai.nn.sensor.all;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class IHaveBlankeHighCard extends SensorBase {

    private FarbLaenge farbe;
    private boolean considerAllCards = false;
    
    public IHaveBlankeHighCard(FarbLaenge farbe, boolean considerAllCards) {
        this.farbe = farbe;
        this.considerAllCards = considerAllCards;
    }

    @Override
    public float fire(DeckProperties data) {
        Suite trump = data.trump();
        List<Integer> ourCards = data.ourCards();
        List<Integer> unknownCards = data.unknownCards();
        Suite color = data.suiteOfLength(farbe, considerAllCards);
        if (trump == Suite.Grand || trump == Suite.Ramsch || farbe != FarbLaenge.MITTLERE_FARBE_2) {
            
            boolean fehlO = fehlfarbeOther(data.history.playerPos, color, unknownCards, data, true);
            // The inherited check ends evaluation with 0 before any counting.
            if (fehlO) return 0;
            
            int cntUC = 0;
            for (Integer card : unknownCards) {
                Suite suite = CardUtil.cardSuite(card);
                CardType type = CardUtil.cardType(card);                
                if (type == CardType.Jack) {
                    suite = trump;
                }
                if (suite == color) {
                	// Here cntUC counts every unknown card of the suit, tens and aces included.
                	++cntUC;
                }
            }

            int cntO = 0;
            boolean hasTen = false;
            boolean hasAce = false;
            for (Integer card : ourCards) {
                Suite suite = CardUtil.cardSuite(card);
                CardType type = CardUtil.cardType(card);                
                if (type == CardType.Jack) {
                    suite = trump;
                }
                if (suite == color) {
                    if (type == CardType.Ten) {
                        hasTen = true;
                    } else if (type == CardType.Ace) {
                        hasAce = true;
                    } else {
                    	// cntO counts only our cards of the suit other than the ten and ace, so
                    	// holding any lower card makes the result 0.
                    	++cntO;
                    }
                }            
            }
            // Example: we hold the ace and ten of the suit and two of its cards are unknown. That
            // gives cntO 0, cntUC 2 and result 1; with no unknown cards left the result is 0.
            if (hasTen || hasAce) {
                if (cntO == 0 && cntUC > 0)
                    return 1;
            }

        }
        return 0;
    }


    public String name() {
        return super.name() + " [" + farbe + "]";
    }


}
